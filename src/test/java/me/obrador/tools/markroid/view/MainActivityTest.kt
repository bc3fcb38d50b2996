/*
 * Exercises the debug main screen: its startup work, its row of buttons and its feedback mail.
 * Startup side effects are checked through captured log lines. Each button is clicked in order,
 * and the activity it starts, if any, is read from the shadow. The feedback test registers a fake
 * mail activity so that a mailto intent resolves.
 */
package me.obrador.tools.markroid.view

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.ViewGroup
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.view.editor.MarkEditorActivity
import me.obrador.tools.markroid.view.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {

    /**
     * Matches a substring in any log line captured during the test, so a message logged at any
     * earlier step also counts.
     */
    private fun logged(text: String) = ShadowLog.getLogs().any { it.msg.contains(text) }

    @Test
    fun buttonsStartTheirScreensAndStartupLoadsPickerAndLogsProState() {
        val app = RuntimeEnvironment.getApplication()
        // Permissions are granted before the activity is built because startup reads the
        // screenshot list only with storage access.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // granted storage: the screenshot list is read; NativeCore() loaded libcore without throwing
        assertTrue(logged("screenshots = "))
        assertTrue(logged("Pro: locked"))

        // Assumes the content view's first child is a ViewGroup whose direct children are exactly
        // the buttons, in the order the assertions below index them.
        val buttons = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // nextStartedActivity removes the intent it returns. Each entry therefore belongs to its
        // own click, and null means that click started nothing.
        val started = (0 until buttons.childCount).map {
            buttons.getChildAt(it).performClick()
            shadowOf(activity).nextStartedActivity
        }
        assertEquals(MarkEditorActivity::class.java.name, started[0].component!!.className)
        assertTrue(started[0].getBooleanExtra("new", false))
        assertEquals(SettingsActivity::class.java.name, started[1].component!!.className)
        assertEquals(WebViewCaptureActivity::class.java.name, started[2].component!!.className)
        assertEquals("http://www.baidu.com", started[2].getStringExtra("param_url"))
        // The fourth button starts no activity; its only visible effect is the "android version =
        // " log line checked next.
        assertEquals(null, started[3])
        assertTrue(logged("android version = "))
        // no mail app installed: the feedback button only toasts
        assertEquals(null, started[4])
        assertEquals(app.getString(R.string.app_feedback_no_mail_app_alert), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackSendsMailtoWithSubjectAndDeviceDetails() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Registers an activity that accepts ACTION_SENDTO with a mailto scheme. With a handler
        // present, feedback starts the intent instead of falling back to the toast seen in the
        // first test.
        val mail = ComponentName("mail.app", "mail.app.Compose")
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(app.packageManager).addIntentFilterForActivity(mail,
            IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // sendFeedback takes the clicked View as a click handler would; any view satisfies it
        // here.
        activity.sendFeedback(activity.window.decorView)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto", intent.data!!.scheme)
        assertEquals("Markroid feedback", intent.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Version: 1.3.0(13000)"))
    }
}
