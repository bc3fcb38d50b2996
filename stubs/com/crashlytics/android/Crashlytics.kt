/*
 * Stand-in for Crashlytics (com.crashlytics.android), which can't be had: once started through
 * Fabric.with, a reported exception goes to the log (tag "Crashlytics") instead of a crash server.
 */
package com.crashlytics.android

import android.util.Log
import io.fabric.sdk.android.Fabric

class Crashlytics {

    companion object {
        private const val TAG = "Crashlytics"

        @JvmStatic
        fun logException(throwable: Throwable) {
            if (Fabric.kits.none { it is Crashlytics }) {
                Log.w(TAG, "Crashlytics is not started; exception dropped")
                return
            }
            Log.e(TAG, "non-fatal exception", throwable)
        }
    }
}
