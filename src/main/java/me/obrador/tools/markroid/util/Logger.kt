/*
 * Wraps Android logging behind one global switch. Debug lines go to logcat under a tag prefixed
 * with Markroid-, and stack traces print only while logging is enabled.
 */
package me.obrador.tools.markroid.util

import android.util.Log

import me.obrador.tools.markroid.service.crash.CrashReporter

object Logger {
    private var enabled = true

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun debug(tag: String, msg: String) {
        if (!enabled) {
            return
        }
        Log.d("Markroid-" + tag, msg)
    }

    /**
     * Exceptions always go to CrashReporter, whether or not logging is enabled.
     */
    fun logException(e: Exception) {
        if (enabled) {
            e.printStackTrace()
        }
        CrashReporter.logException(e)
    }
}
