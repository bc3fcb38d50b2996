/*
 * Stand-in for the native library "core" (libcore.so), which can't be had.
 * The JNI side of me.obrador.tools.markroid.n.Core: it loads, holds no purchase key
 * (getPurchaseBase64PubKey returns null) and throwNativeException raises a RuntimeException.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_me_obrador_tools_markroid_n_Core_getPurchaseBase64PubKey(JNIEnv *env, jclass cls) {
    return NULL;
}

JNIEXPORT void JNICALL
Java_me_obrador_tools_markroid_n_Core_throwNativeException(JNIEnv *env, jclass cls) {
    jclass ex = (*env)->FindClass(env, "java/lang/RuntimeException");
    if (ex != NULL) {
        (*env)->ThrowNew(env, ex, "native exception");
    }
}
