/*
 * Draws one cubic Bézier segment as dots whose width changes from a start width to an end width,
 * after turning the two given B-spline points into Bézier controls one and two thirds of the way
 * between them.
 */
package me.obrador.tools.markroid.brush

import android.graphics.Canvas
import android.graphics.Paint
import me.obrador.tools.markroid.geometry.Point
import kotlin.math.abs

class CubicBezier(
    ax: Float, ay: Float,
    bx: Float, by: Float,
    control1x: Float, control1y: Float,
    control2x: Float, control2y: Float,
    private val startWidth: Float, private val endWidth: Float) {

    private val start = Point(ax, ay)
    private val control1 = Point(
        control1x * TWO_THIRDS + control2x * ONE_THIRD,
        control1y * TWO_THIRDS + control2y * ONE_THIRD)
    private val control2 = Point(
        control1x * ONE_THIRD + control2x * TWO_THIRDS,
        control1y * ONE_THIRD + control2y * TWO_THIRDS)
    private val end = Point(bx, by)

    private var steps: Int = 100

    init {
        // About one dot per pixel along the longer axis: ends 30 apart in x and 10 apart in y give
        // 30 steps, and ends less than a pixel apart give none.
        steps = Math.max(abs(ax - bx), abs(ay - by)).toInt()
    }

    /**
     * Draw this cubic bezier curve as a series of points, with the
     * stroke width varying from the start width to the end width.
     */
    fun draw(canvas: Canvas, paint: Paint) {
        val oldWidth = paint.strokeWidth
        val deltaStrokeWidth = endWidth - startWidth
        // t stops at (steps-1)/steps, so the end point is left to the next segment's first dot.
        for (i in 0 until steps) {
            val t: Float = i.toFloat() / steps

            val tt = t * t
            val ttt = tt * t

            val ut = 1 - t
            val uut = ut * ut
            val uuut = uut * ut

            val px = uuut * start.x +
                    uut * 3f * t * control1.x +
                    3f * ut * tt * control2.x +
                    ttt * end.x

            val py = uuut * start.y +
                    uut * 3f * t * control1.y +
                    3f * ut * tt * control2.y +
                    ttt * end.y

            // Width follows t cubed, not t: going from 20 to 16, t = 0.5 gives 19.5.
            paint.strokeWidth = startWidth + ttt * deltaStrokeWidth

            canvas.drawPoint(px, py, paint)
        }
        paint.strokeWidth = oldWidth
    }

    companion object {
        private const val ONE_THIRD = 1f / 3f
        private const val TWO_THIRDS = 2f / 3f
    }
}
