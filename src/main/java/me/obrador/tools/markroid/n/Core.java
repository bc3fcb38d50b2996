/*
 * Loads the native core library at class initialization and exposes its static native methods.
 */
package me.obrador.tools.markroid.n;

public class Core {

    static {
        System.loadLibrary("core");
    }

    public static native String getPurchaseBase64PubKey();

    public static native void throwNativeException();
}
