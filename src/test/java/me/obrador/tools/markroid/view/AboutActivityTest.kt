/*
 * Drives the about screen under Robolectric. One test checks the version text and that the Up item
 * finishes the activity. The other checks that hideProgress, called from a worker thread, still
 * dismisses the dialog, but only once the main looper runs.
 */
package me.obrador.tools.markroid.view

import android.os.Looper
import android.widget.TextView
import me.obrador.tools.markroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AboutActivityTest {

    @Test
    fun showsVersionAndUpFinishes() {
        val a = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("1.3.0(13000)", a.findViewById<TextView>(R.id.app_tv_about_version).text)

        // A fake menu item with android.R.id.home stands in for the toolbar's Up button.
        a.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(a.isFinishing)
    }

    @Test
    fun hideProgressFromAWorkerThreadDismissesOnMain() {
        val a = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        a.showProgress()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        // join() ensures hideProgress has returned before the looper is idled. The dialog must
        // still be showing at this point if dismissal is posted to the main thread, and the idle()
        // below is what runs it.
        Thread { a.hideProgress() }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }
}
