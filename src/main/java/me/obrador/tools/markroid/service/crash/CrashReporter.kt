/*
 * Wraps Crashlytics: init registers it with Fabric for the given context, and logException
 * forwards a caught exception to it.
 */
package me.obrador.tools.markroid.service.crash

import android.content.Context
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric

object CrashReporter {

    fun init(context: Context) {
        Fabric.with(context, Crashlytics())
    }

    fun logException(e: Exception) {
        Crashlytics.logException(e)
    }

}
