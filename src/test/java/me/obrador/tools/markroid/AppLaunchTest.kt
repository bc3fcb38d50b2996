/*
 * Launches the app from the manifest's single launcher activity and follows the chain of
 * activities each screen starts, as Robolectric records them, checking that the first launch
 * reaches the debug screen. Each activity is built from the intent that reached it and set up,
 * then drawn to a PNG. Its first started intent that names a component becomes the next step. The
 * loop stops when no such intent is left or after five screens, so activities that start each
 * other in a cycle cannot keep it running.
 */
package me.obrador.tools.markroid

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app the way Android does: the manifest's launcher activity, then each activity it starts in turn.
 * Every screen reached is drawn to target/screens/N-Name.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLaunchTest {

    @Test
    fun firstLaunchLeadsToDebugScreen() {
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails the test if the package declares no launcher activity or more than one.
        val launcher = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
        var intent: Intent? = main.setClassName(launcher.packageName, launcher.name)
        val reached = mutableListOf<String>()
        while (intent != null && reached.size < 5) {
            // component!! below always holds: the first intent gets one from setClassName, and
            // later ones are kept only when their component is not null.
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            reached += cls.simpleName
            // Numbering by the count so far gives files such as 1-SplashActivity.png and
            // 2-MainActivity.png, in launch order.
            screenshot(activity, "${reached.size}-${cls.simpleName}")
            // Only the app's own screens are followed (a permission request names no component)
            intent = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }
        }
        // Both the order and the length are checked, so an extra screen or a stop on the splash
        // fails.
        assertEquals(listOf("SplashActivity", "MainActivity"), reached)
    }

    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // createBitmap throws on a zero width or height, so a view that was never laid out still
        // gets a 1x1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the test's working directory, and mkdirs creates target/screens
        // the first time it is used.
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality of 100 has no effect, and use closes the stream even if
        // compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
