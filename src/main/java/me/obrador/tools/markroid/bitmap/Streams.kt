package me.obrador.tools.markroid.bitmap

import java.io.Closeable

/**
 * Closes [closeable], ignoring a null one and any exception from close.
 */
fun closeQuietly(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (ignore: Exception) {
    }
}
