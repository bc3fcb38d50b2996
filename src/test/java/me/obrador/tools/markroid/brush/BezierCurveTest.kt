package me.obrador.tools.markroid.brush

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import me.obrador.tools.markroid.editor.PayloadPath
import me.obrador.tools.markroid.editor.PenMode
import me.obrador.tools.markroid.editor.SpriteData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BezierCurveTest {

    /**
     * The touch clock stands still here, so every point has the same timestamp. A Pen stroke keeps
     * its width, and the control points solved through JMatrix keep a straight stroke straight.
     */
    @Test
    fun penStrokeWithEqualTimestampsKeepsWidthAndLine() {
        val path = PayloadPath<SpriteData>()
        // Five points on y = 50, 30 px apart, all added within one instant.
        for (x in listOf(10f, 40f, 70f, 100f, 130f)) path.addPoint(x, 50f)
        val curve = BezierCurve().apply {
            mode = PenMode.Pen
            strokeWidth = 20f
            color = Color.BLACK
            addPath(path)
            computeCurve()
        }
        val bitmap = Bitmap.createBitmap(150, 100, Bitmap.Config.ARGB_8888)
        curve.draw(Canvas(bitmap), Paint().apply { strokeCap = Paint.Cap.ROUND })
        // Width 20 gives a half-width of 10, so y = 57 is inked. y = 70 and y = 30 are 20 px off
        // the line and stay clear unless the curve bows or the width grows.
        assertNotEquals(0, bitmap.getPixel(115, 57))
        assertEquals(0, bitmap.getPixel(115, 70))
        assertEquals(0, bitmap.getPixel(115, 30))
    }
}
