/*
 * Tests the settings screen. Toggling the display-layers and detect-screenshot switches must
 * change the flags read through DeviceVersion, and a freshly built editor must then show the
 * layers button. The advanced section must appear locked. Recreating the activity must not stack a
 * second SettingsFragment.
 */
package me.obrador.tools.markroid.view.settings

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.preference.SwitchPreferenceCompat
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.util.DeviceVersion
import me.obrador.tools.markroid.view.editor.MarkEditorActivity
import me.obrador.tools.markroid.widget.slide.SceneSlideButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun switchesDriveDeviceVersionAndAdvancedShowsLocked() {
        val a = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val fragment = a.supportFragmentManager.findFragmentById(R.id.app_fl_container) as SettingsFragment
        val layers = fragment.findPreference<SwitchPreferenceCompat>(app.getString(R.string.app_pref_display_layers_key))!!
        val detect = fragment.findPreference<SwitchPreferenceCompat>(app.getString(R.string.app_pref_detect_screenshot_key))!!
        // These are the default values the test starts from: layers off, screenshot detection on.
        assertFalse(DeviceVersion.isDisplayLayersEnabled)
        assertTrue(DeviceVersion.isDetectScreenshotEnabled)

        // performClick toggles each switch preference; DeviceVersion reads the stored values, so
        // the flags flip at once.
        layers.performClick()
        detect.performClick()
        assertTrue(DeviceVersion.isDisplayLayersEnabled)
        assertFalse(DeviceVersion.isDetectScreenshotEnabled)
        // the editor then shows the layers button
        val scene = Robolectric.buildActivity(MarkEditorActivity::class.java).setup().get().findViewById<ViewGroup>(R.id.app_hsl_container)
        assertTrue((0 until scene.childCount).any { scene.getChildAt(it) is SceneSlideButton })

        // The advanced section is locked by default: the unlock button is visible with its unlock
        // title.
        val unlock = a.findViewById<Button>(R.id.app_btn_pref_advanced)
        assertEquals(View.VISIBLE, unlock.visibility)
        assertEquals(app.getString(R.string.app_advanced_pref_unlock_title), unlock.text)
        // The button sits inside the preference row, so the row's summary is found through its
        // parent.
        val row = unlock.parent as View
        assertEquals(app.getString(R.string.app_advanced_pref_unlock_summary_off),
            (row.findViewById<TextView>(android.R.id.summary)).text)
    }

    @Test
    fun recreateKeepsASingleSettingsFragment() {
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // After recreation the fragment manager restores the saved fragment. Exactly one
        // SettingsFragment shows that the activity did not also add a new one.
        controller.recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is SettingsFragment })
    }
}
