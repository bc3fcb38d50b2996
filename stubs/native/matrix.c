/*
 * Stand-in for the native side of the "matrix" library, which can't be had: the JNI functions of
 * me.obrador.tools.matrix.JMatrix (row-major float matrices). nativeMultiMatrix returns m1 * m2;
 * nativeInvMatrix returns the inverse by Gauss-Jordan elimination with partial pivoting
 * (a singular matrix comes back unchanged).
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

JNIEXPORT jfloatArray JNICALL
Java_me_obrador_tools_matrix_JMatrix_nativeMultiMatrix(JNIEnv *env, jclass clazz,
        jfloatArray m1data, jint h1, jint w1, jfloatArray m2data, jint h2, jint w2) {
    jfloatArray result = (*env)->NewFloatArray(env, h1 * w2);
    if (result == NULL || w1 != h2) return result;
    jfloat *a = (*env)->GetFloatArrayElements(env, m1data, NULL);
    jfloat *b = (*env)->GetFloatArrayElements(env, m2data, NULL);
    jfloat *r = (jfloat *) calloc((size_t) (h1 * w2), sizeof(jfloat));
    for (int i = 0; i < h1; i++) {
        for (int j = 0; j < w2; j++) {
            double sum = 0;
            for (int k = 0; k < w1; k++) sum += (double) a[i * w1 + k] * b[k * w2 + j];
            r[i * w2 + j] = (jfloat) sum;
        }
    }
    (*env)->SetFloatArrayRegion(env, result, 0, h1 * w2, r);
    free(r);
    (*env)->ReleaseFloatArrayElements(env, m1data, a, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, m2data, b, JNI_ABORT);
    return result;
}

JNIEXPORT jfloatArray JNICALL
Java_me_obrador_tools_matrix_JMatrix_nativeInvMatrix(JNIEnv *env, jclass clazz,
        jfloatArray mdata, jint h, jint w) {
    int n = h;
    jfloatArray result = (*env)->NewFloatArray(env, h * w);
    if (result == NULL) return result;
    jfloat *m = (*env)->GetFloatArrayElements(env, mdata, NULL);
    if (h != w) {
        (*env)->SetFloatArrayRegion(env, result, 0, h * w, m);
        (*env)->ReleaseFloatArrayElements(env, mdata, m, JNI_ABORT);
        return result;
    }
    /* augmented [A | I], in double */
    double *a = (double *) malloc(sizeof(double) * n * 2 * n);
    for (int i = 0; i < n; i++) {
        for (int j = 0; j < n; j++) {
            a[i * 2 * n + j] = m[i * n + j];
            a[i * 2 * n + n + j] = (i == j) ? 1.0 : 0.0;
        }
    }
    int singular = 0;
    for (int col = 0; col < n && !singular; col++) {
        int pivot = col;
        for (int r = col + 1; r < n; r++) {
            if (fabs(a[r * 2 * n + col]) > fabs(a[pivot * 2 * n + col])) pivot = r;
        }
        if (fabs(a[pivot * 2 * n + col]) < 1e-12) {
            singular = 1;
            break;
        }
        if (pivot != col) {
            for (int j = 0; j < 2 * n; j++) {
                double t = a[col * 2 * n + j];
                a[col * 2 * n + j] = a[pivot * 2 * n + j];
                a[pivot * 2 * n + j] = t;
            }
        }
        double p = a[col * 2 * n + col];
        for (int j = 0; j < 2 * n; j++) a[col * 2 * n + j] /= p;
        for (int r = 0; r < n; r++) {
            if (r == col) continue;
            double f = a[r * 2 * n + col];
            if (f == 0) continue;
            for (int j = 0; j < 2 * n; j++) a[r * 2 * n + j] -= f * a[col * 2 * n + j];
        }
    }
    jfloat *out = (jfloat *) malloc(sizeof(jfloat) * n * n);
    for (int i = 0; i < n; i++) {
        for (int j = 0; j < n; j++) {
            out[i * n + j] = singular ? m[i * n + j] : (jfloat) a[i * 2 * n + n + j];
        }
    }
    (*env)->SetFloatArrayRegion(env, result, 0, n * n, out);
    free(out);
    free(a);
    (*env)->ReleaseFloatArrayElements(env, mdata, m, JNI_ABORT);
    return result;
}
