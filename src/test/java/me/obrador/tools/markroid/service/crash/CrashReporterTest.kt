/*
 * Checks that Logger.logException, with the logger turned off, still reports the exception as an
 * error log under the Crashlytics tag, read back through Robolectric's ShadowLog.
 */
package me.obrador.tools.markroid.service.crash

import android.util.Log
import me.obrador.tools.markroid.util.Logger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CrashReporterTest {

    @Test
    fun loggedExceptionIsReportedThroughCrashReporter() {
        val error = IllegalStateException("boom")
        // The finally block turns the logger back on even if the call throws.
        Logger.setEnabled(false)
        try {
            Logger.logException(error)
        } finally {
            Logger.setEnabled(true)
        }
        // single() fails if nothing or more than one entry was logged under the tag.
        val reported = ShadowLog.getLogsForTag("Crashlytics").single()
        assertEquals(Log.ERROR, reported.type)
        assertEquals(error, reported.throwable)
    }
}
