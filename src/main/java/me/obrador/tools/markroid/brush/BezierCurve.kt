/*
 * Turns a stroke's sampled points into a smooth chain of cubic Bézier segments and draws them.
 * Points come in through addPath, then computeCurve solves for B-spline control points that make
 * the curve pass through every sample and builds one CubicBezier per pair of neighbouring samples.
 * In Pen mode, segment widths shrink as the smoothed drawing speed rises. With four or more
 * points, draw shows only the built segments, so computeCurve must run first.
 */
package me.obrador.tools.markroid.brush

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import me.obrador.tools.markroid.editor.PenMode
import me.obrador.tools.markroid.editor.TimedPoint
import me.obrador.tools.markroid.geometry.DotPath
import me.obrador.tools.markroid.geometry.GeometryHelper
import me.obrador.tools.markroid.geometry.Point
import me.obrador.tools.matrix.JMatrix
import kotlin.math.pow

/**
 * A Bezier curve for strokes
 */
class BezierCurve {

    private val points: DotPath
    private val controlPoints: DotPath
    private val segments: ArrayList<CubicBezier>
    var color: Int = Color.BLACK
    var strokeWidth: Float = 20F
    var mode = PenMode.Normal
    /**
     * Below this count draw falls back to dots and lines, and the check keeps the matrices at
     * least 2x2, so the fixed indices in computeCurve stay in range.
     */
    private val minPoints = 4

    init {
        points = DotPath()
        controlPoints = DotPath()
        segments = ArrayList()
    }


    /**
     * Width decays exponentially with speed: speed 0 keeps the full width, speed 1 gives 80% of it
     * (16 for the default 20), and speed 2 gives 64%.
     */
    private fun widthAt(speed: Float) = strokeWidth * 0.8.pow(speed.toDouble()).toFloat()

    fun addPath(path: DotPath) {
        points.addPath(path)
    }

    fun addSegment(bezier: CubicBezier) {
        segments.add(bezier)
    }

    /**
     * Computes the control points by solving the system of equations:
     *
     *         P0 + 4 * P1 + P2 = 6 * D1
     *         P1 + 4 * P2 + P3 = 6 * D2
     *         P2 + 4 * P3 + P4 = 6 * D3
     */
    fun computeCurve() {
        if(points.pointCount < minPoints) return

        /* [A]@[P]=[B]
           [A]@[R]=[B]
           [R]=[A]^(-1)@[B] */
        val n = points.pointCount - 1
        val a = JMatrix(n - 1, n - 1)
        val b = JMatrix(n - 1, 2)
        val r = JMatrix(n - 1, 2)

        b.set(0, 0, 6 * points.getX(1) - points.getX(0))
        b.set(0, 1, 6 * points.getY(1) - points.getY(0))
        for (i in 2..n - 2) {
            b.set(i - 1, 0, 6 * points.getX(i))
            b.set(i - 1, 1, 6 * points.getY(i))
        }
        b.set(n - 2, 0, 6 * points.getX(n - 1) - points.getX(n))
        b.set(n - 2, 1, 6 * points.getY(n - 1) - points.getY(n))
        a.set(0, 0, 4f)
        a.set(0, 1, 1f)
        for (i in 1..n - 3) {
            a.set(i, i - 1, 1f)
            a.set(i, i, 4f)
            a.set(i, i + 1, 1f)
        }
        a.set(n - 2, n - 3, 1f)
        a.set(n - 2, n - 2, 4f)
        a.invert()
        r.multiply(a, b)

        controlPoints.addPoint(points.getX(0), points.getY(0))
        for (i in 0 until n - 1) {
            controlPoints.addPoint(r.get(i, 0), r.get(i, 1))
        }
        controlPoints.addPoint(points.getX(n), points.getY(n))

        // Speed is smoothed with weight 0.8 on the newest segment: from 0, a speed of 2 gives 1.6,
        // and a following speed of 0 gives 0.32.
        var lastSpeed = 0f
        // Each segment starts at the previous one's end width, so the width has no jumps at the
        // joins.
        var lastWidth = strokeWidth
        for (i in 0 until n) {
            val p1 = points.getPoint(i)
            val p2 = points.getPoint(i + 1)
            lastSpeed = lastSpeed * (1 - 0.8f) + speedBetween(p1, p2) * 0.8f
            val width = if(mode == PenMode.Pen) widthAt(lastSpeed) else strokeWidth
            addSegment(CubicBezier(
                points.getX(i), points.getY(i), points.getX(i + 1), points.getY(i + 1),
                controlPoints.getX(i), controlPoints.getY(i), controlPoints.getX(i + 1), controlPoints.getY(i + 1),
                lastWidth, width
            ))
            lastWidth = width
        }
    }

    /**
     * With 0 points nothing is drawn, 1 point gives a dot, and 2 or 3 points give straight lines.
     */
    fun draw(canvas: Canvas, paint: Paint) {
        paint.color = color
        paint.strokeWidth = strokeWidth
        val count = points.pointCount
        if(count < minPoints) {
            if(count == 1) {
                canvas.drawPoint(points.getX(0), points.getY(0), paint)
            } else {
                for(i in 0 until count - 1) {
                    canvas.drawLine(points.getX(i), points.getY(i), points.getX(i + 1), points.getY(i + 1), paint)
                }
            }
        } else {
            for (segment in segments) {
                segment.draw(canvas, paint)
            }
        }
    }

    private fun speedBetween(p1: Point, p2: Point): Float {
        if(p1 is TimedPoint && p2 is TimedPoint) {
            // Equal timestamps give no speed, so the width stays as it was.
            val dt = p2.timestamp - p1.timestamp
            if (dt <= 0) return 0f
            return GeometryHelper.distance(p1.x, p1.y, p2.x, p2.y) / dt
        }
        return 0f
    }
}
