/*
 * Checks how the splash screen routes a launch. The first launch in a test goes to MainActivity
 * and finishes the splash. A second launch in the same test, seeing whatever the first one
 * recorded, goes straight to the editor in new-image mode.
 */
package me.obrador.tools.markroid.view

import me.obrador.tools.markroid.view.editor.MarkEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplashActivityTest {

    @Test
    fun firstLaunchOpensDebugScreenLaterOnesTheNewImageEditor() {
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)

        // Runs in the same test as the first launch, so state stored by the first launch is still
        // there. Robolectric resets it between tests.
        val later = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = shadowOf(later).nextStartedActivity
        assertEquals(MarkEditorActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("new", false))
    }
}
