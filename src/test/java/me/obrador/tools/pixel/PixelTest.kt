package me.obrador.tools.pixel

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PixelTest {

    @Test
    fun mosaicAveragesEachBlockWeightedByAlphaAndClipsAtTheEdge() {
        // A 20-wide block of red and transparent rows, then a 10-wide block of black and white columns.
        val src = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)
        for (x in 0 until 30) for (y in 0 until 20) {
            src.setPixel(x, y, if (x < 20) (if (y % 2 == 0) Color.RED else Color.TRANSPARENT)
                               else (if (x % 2 == 0) Color.BLACK else Color.WHITE))
        }
        val dst = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)
        val pixel = Pixel()
        pixel.saveBitmap(src)
        pixel.process()
        pixel.restoreBitmap(dst)
        pixel.release()

        val left = dst.getPixel(3, 7)
        assertEquals(128, Color.alpha(left))
        assertEquals(255, Color.red(left))
        assertEquals(0, Color.green(left))
        assertEquals(left, dst.getPixel(19, 19))
        val right = dst.getPixel(29, 0)
        assertEquals(128, Color.red(right))
        assertEquals(right, dst.getPixel(20, 19))
    }
}
