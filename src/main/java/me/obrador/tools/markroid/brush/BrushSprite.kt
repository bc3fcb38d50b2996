/*
 * Renders the traces of one brush stroke, in one of two modes. In direct mode, each trace is drawn
 * as a straight-segment polyline with a shared stroke paint, in raw trace coordinates. Once the
 * companion has built smoothed BezierCurve strokes and switched direct off, the curves are drawn
 * once into a cached bitmap. That bitmap is then drawn through the sprite matrix. The companion is
 * the only way other code in the module reaches the private traces, the stroke builder and the
 * mode flag.
 */
package me.obrador.tools.markroid.brush

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import me.obrador.tools.markroid.editor.PayloadPath
import me.obrador.tools.markroid.editor.SpriteData
import me.obrador.tools.markroid.sprite.BaseDrawView
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.util.AppExecutors

class BrushSprite(center: Editor.EditorCenter, width: Int, height: Int, traces: List<PayloadPath<SpriteData>>?) :
    BaseDrawView(center) {
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * When null, neither mode draws anything.
     */
    private val traces: List<PayloadPath<SpriteData>>? = traces

    /**
     * Defaults apply to a trace whose data is not a StrokeStyle; such a trace then keeps whatever
     * color and width the previous trace set.
     */
    private val strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 20f
        color = Color.BLACK
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    private val fillPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val path = Path()
    private val strokes = ArrayList<BezierCurve>()

    /**
     * Created on the first draw outside direct mode and reused after that, so strokes must be
     * built before direct is set to false.
     */
    private var cacheBitmap: Bitmap? = null

    // Traces are drawn one by one until the smoothed strokes have been built.
    private var direct = true

    init {
        setSize(width, height)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // This branch applies neither the sprite matrix nor the offset.
        if (direct) {
            traces?.forEach { trace ->
                val style = trace.data
                if (style is StrokeStyle) {
                    strokePaint.apply {
                        color = style.color
                        strokeWidth = style.width
                    }
                }
                // A one-point trace, such as a tap, has no segment to stroke; drawPoint with the
                // round cap draws a dot as wide as the stroke.
                if (trace.pointCount > 1) {
                    buildPath(trace)
                    canvas.drawPath(path, strokePaint)
                } else {
                    canvas.drawPoint(trace.getX(0), trace.getY(0), strokePaint)
                }
            }
        } else {
            canvas.save()
            canvas.concat(matrix)

            traces?.let {
                if (cacheBitmap == null) {
                    // The bitmap has the sprite's size. Translating by the offset maps editor
                    // coordinates into it: with bounds.left 90, a point at x 100 lands at x 10.
                    cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
                        Canvas(bitmap).apply {
                            translate(offsetX, offsetY)
                            strokes.forEach { it.draw(this, strokePaint) }
                        }
                    }
                }
                // fillPaint contributes only anti-aliasing to the bitmap copy.
                cacheBitmap?.let { canvas.drawBitmap(it, 0f, 0f, fillPaint) }
            }

            canvas.restore()
        }
    }

    fun setOffset(dx: Float, dy: Float) {
        offsetX = dx
        offsetY = dy
    }

    fun scheduleRefresh() {
        AppExecutors.getGlobalQueue().post(PollTask(this))
    }

    private fun buildPath(trace: PayloadPath<SpriteData>) {
        path.reset()
        // A trace with no points leaves the path empty.
        if (trace.pointCount < 1) return
        path.moveTo(trace.getX(0), trace.getY(0))
        for (index in 1 until trace.pointCount) {
            path.lineTo(trace.getX(index), trace.getY(index))
        }
    }

    internal companion object {
        fun getTraces(host: BrushSprite) = host.traces

        fun buildStrokes(host: BrushSprite, traces: List<PayloadPath<SpriteData>>) = host.buildStrokes(traces)

        fun setDirect(host: BrushSprite, direct: Boolean) {
            host.direct = direct
        }
    }

    private fun buildStrokes(traces: List<PayloadPath<SpriteData>>) {
        traces.forEach { originPath ->
            val curve = BezierCurve()
            // A trace without StrokeStyle data keeps the curve's own defaults for color, width and
            // mode.
            if (originPath.data is StrokeStyle) {
                val style = originPath.data as StrokeStyle
                curve.color = style.color
                curve.strokeWidth = style.width
                curve.mode = style.mode
            }

            curve.addPath(originPath)
            curve.computeCurve()

            // Curves are appended, so calling this twice duplicates every stroke.
            strokes.add(curve)
        }
    }
}
