/*
 * Draws the shape panel's icon as a filled rectangle or oval with an optional border, using the
 * inherited fillPaint and cache. Each setter stores one value and calls invalidateCache, and
 * drawContent reads those fields when it paints. onBoundsChange must run before drawing, because
 * it is the only place insetBounds gets its size. The icon's stroke width is fixed and does not
 * follow the width the user picks; the border is only shown or hidden.
 */
package me.obrador.tools.markroid.plugin.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.editor.ShapeType
import me.obrador.tools.widget.drawable.BitmapCacheDrawable

class ShapeIconDrawable(shape: ShapeType, fillColor: Int, borderColor: Int) : BitmapCacheDrawable() {

    private var shape = shape
    private var fillColor = fillColor
    private var borderColor = borderColor
    private var borderVisible = true

    /**
     * Fixed icon border thickness in pixels, set on the paint once in init and also used to
     * compute the inset.
     */
    private val strokeWidth = dpToPx(3)
    private val insetBounds = RectF()

    /**
     * Only color and style change per draw, so the shared paint's stroke settings are set here a
     * single time.
     */
    init {
        val paint = fillPaint
        paint.isAntiAlias = true
        paint.strokeWidth = strokeWidth.toFloat()
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
    }

    fun setShape(shape: ShapeType) {
        this.shape = shape
        invalidateCache()
    }

    fun setFillColor(color: Int) {
        this.fillColor = color
        invalidateCache()
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // inset by half the stroke so the border stays inside the drawable
        val inset = strokeWidth / 2 + 1
        insetBounds.left = bounds.left + inset.toFloat()
        insetBounds.top = bounds.top + inset.toFloat()
        insetBounds.right = bounds.right - inset.toFloat()
        insetBounds.bottom = bounds.bottom - inset.toFloat()
    }

    fun setBorderVisible(visible: Boolean) {
        this.borderVisible = visible
        invalidateCache()
    }

    fun setBorderColor(color: Int) {
        this.borderColor = color
        invalidateCache()
    }

    override fun drawContent(canvas: Canvas) {
        // One paint serves both passes, so its color and style are reset before each; the fill is
        // drawn first so the border lies on top of its edge.
        val paint = fillPaint
        paint.color = fillColor
        paint.style = Paint.Style.FILL
        when (shape) {
            ShapeType.Rect -> {
                canvas.drawRect(insetBounds, fillPaint)
            }
            ShapeType.Round -> {
                canvas.drawOval(insetBounds, fillPaint)
            }
        }

        if (borderVisible) {
            paint.color = borderColor
            paint.style = Paint.Style.STROKE
            when (shape) {
                ShapeType.Rect -> {
                    canvas.drawRect(insetBounds, fillPaint)
                }
                ShapeType.Round -> {
                    canvas.drawOval(insetBounds, fillPaint)
                }
            }
        }
    }
}
