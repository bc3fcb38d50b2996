package me.obrador.tools.markroid.jni

/**
 * Holds no members; referencing the companion is what forces the native library to load before any
 * native call.
 */
class NativeCore {
    companion object {
        // Loads the native "core" library as soon as the class is initialised
        init {
            System.loadLibrary("core")
        }
    }
}
