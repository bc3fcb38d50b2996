/*
 * Stand-in for the native library "pixel" (libpixel.so), which can't be had.
 * The JNI side of me.obrador.tools.pixel.Pixel: it keeps a copy of a bitmap's ARGB pixels in a
 * direct ByteBuffer, pixelates it in level x level blocks (each block filled with its average
 * colour) and writes it back. Pixels are read and written through Bitmap.getPixels/setPixels.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    jint width;
    jint height;
    jint pixels[];
} PixelData;

static PixelData *data_of(JNIEnv *env, jobject buf) {
    return buf == NULL ? NULL : (PixelData *) (*env)->GetDirectBufferAddress(env, buf);
}

static jint bitmap_int(JNIEnv *env, jobject bitmap, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID m = (*env)->GetMethodID(env, cls, name, "()I");
    return (*env)->CallIntMethod(env, bitmap, m);
}

/* getPixels (read) or setPixels (write) of the w x h top-left area of the bitmap. */
static void copy_pixels(JNIEnv *env, jobject bitmap, PixelData *d, int write) {
    jint w = bitmap_int(env, bitmap, "getWidth");
    jint h = bitmap_int(env, bitmap, "getHeight");
    if (w > d->width) w = d->width;
    if (h > d->height) h = d->height;
    if (w <= 0 || h <= 0) return;
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID m = (*env)->GetMethodID(env, cls, write ? "setPixels" : "getPixels", "([IIIIIII)V");
    jintArray arr = (*env)->NewIntArray(env, d->width * h);
    if (arr == NULL) return;
    if (write) (*env)->SetIntArrayRegion(env, arr, 0, d->width * h, d->pixels);
    (*env)->CallVoidMethod(env, bitmap, m, arr, 0, d->width, 0, 0, w, h);
    if (!write && !(*env)->ExceptionCheck(env))
        (*env)->GetIntArrayRegion(env, arr, 0, d->width * h, d->pixels);
    (*env)->DeleteLocalRef(env, arr);
}

JNIEXPORT jobject JNICALL
Java_me_obrador_tools_pixel_Pixel_nativeStoreBitmapData(JNIEnv *env, jobject thiz, jobject bitmap) {
    if (bitmap == NULL) return NULL;
    jint w = bitmap_int(env, bitmap, "getWidth");
    jint h = bitmap_int(env, bitmap, "getHeight");
    if (w <= 0 || h <= 0) return NULL;
    size_t size = sizeof(PixelData) + (size_t) w * h * sizeof(jint);
    PixelData *d = calloc(1, size);
    if (d == NULL) return NULL;
    d->width = w;
    d->height = h;
    copy_pixels(env, bitmap, d, 0);
    return (*env)->NewDirectByteBuffer(env, d, (jlong) size);
}

JNIEXPORT void JNICALL
Java_me_obrador_tools_pixel_Pixel_nativeUpdateBitmap(JNIEnv *env, jobject thiz, jobject buf, jobject bitmap) {
    PixelData *d = data_of(env, buf);
    if (d != NULL && bitmap != NULL) copy_pixels(env, bitmap, d, 0);
}

JNIEXPORT void JNICALL
Java_me_obrador_tools_pixel_Pixel_nativeRestoreBitmap(JNIEnv *env, jobject thiz, jobject buf, jobject bitmap) {
    PixelData *d = data_of(env, buf);
    if (d != NULL && bitmap != NULL) copy_pixels(env, bitmap, d, 1);
}

JNIEXPORT void JNICALL
Java_me_obrador_tools_pixel_Pixel_nativeFreeBitmapData(JNIEnv *env, jobject thiz, jobject buf) {
    free(data_of(env, buf));
}

/* Each level x level block (clipped at the edges) gets the average of its pixels: alpha is
 * averaged, colour is weighted by alpha so transparent pixels don't darken the block. */
JNIEXPORT void JNICALL
Java_me_obrador_tools_pixel_Pixel_nativeProcessData(JNIEnv *env, jobject thiz, jobject buf, jint level, jboolean enabled) {
    PixelData *d = data_of(env, buf);
    if (d == NULL || !enabled || level <= 1) return;
    for (int by = 0; by < d->height; by += level) {
        int ey = by + level < d->height ? by + level : d->height;
        for (int bx = 0; bx < d->width; bx += level) {
            int ex = bx + level < d->width ? bx + level : d->width;
            unsigned long long sa = 0, sr = 0, sg = 0, sb = 0, n = 0;
            for (int y = by; y < ey; y++) {
                for (int x = bx; x < ex; x++) {
                    unsigned int p = (unsigned int) d->pixels[y * d->width + x];
                    unsigned int a = p >> 24;
                    sa += a;
                    sr += a * ((p >> 16) & 0xff);
                    sg += a * ((p >> 8) & 0xff);
                    sb += a * (p & 0xff);
                    n++;
                }
            }
            unsigned int a = (unsigned int) ((sa + n / 2) / n), r = 0, g = 0, b = 0;
            if (sa > 0) {
                r = (unsigned int) ((sr + sa / 2) / sa);
                g = (unsigned int) ((sg + sa / 2) / sa);
                b = (unsigned int) ((sb + sa / 2) / sa);
            }
            jint c = (jint) ((a << 24) | (r << 16) | (g << 8) | b);
            for (int y = by; y < ey; y++)
                for (int x = bx; x < ex; x++)
                    d->pixels[y * d->width + x] = c;
        }
    }
}
