/*
 * Checks that the shared thumbnail hub draws a file into an ImageView at the requested size. A
 * solid red 80×40 PNG is written to a temporary folder and handed to `ThumbnailLoaderHub` with a
 * 50×50 target. The test then pumps the main looper until the view holds a drawable, and checks
 * the bitmap's size and its centre pixel.
 */
package me.obrador.tools.markroid.util

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import media.picker.core.ThumbnailLoaderHub
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PickerCallbackTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun loaderRegisteredAtStartDrawsCroppedThumbnailThroughGlide() {
        val file = File(folder.root, "photo.png")
        // The source is uniformly red, so any crop of it keeps red at the centre pixel (25, 25).
        // The crop itself shows only through the exact 50×50 result from an 80×40 source.
        val source = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A real activity hosts the view, so any loader that ties requests to an activity or
        // fragment lifecycle has one to attach to.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = ImageView(activity)
        activity.setContentView(view)

        // The picker's adapters draw every thumbnail through the hub that the app filled at start.
        ThumbnailLoaderHub.getInstance().displayThumbnail(view, file.path, 50, 50)

        // Polls for up to 10 seconds. The sleep gives any background decode time to finish, and
        // idleFor advances the paused main looper's clock by 20 ms so results posted back to it,
        // even with a delay, get delivered.
        val end = System.currentTimeMillis() + 10000
        while (view.drawable == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        // The loop does not assert on timeout. If no drawable arrived, this cast of null fails the
        // test instead.
        val bitmap = (view.drawable as BitmapDrawable).bitmap
        assertEquals(50, bitmap.width)
        assertEquals(50, bitmap.height)
        assertEquals(Color.RED, bitmap.getPixel(25, 25))
    }
}
