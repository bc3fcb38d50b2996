/*
 * Draws the magnifier tool icon: a rectangle or oval outline in the chosen colour, inset from the
 * bounds, with a black-tinted magnifier glyph placed in the same rectangle. Drawing goes through
 * BitmapCacheDrawable's drawContent, so every setter calls invalidateCache to force a redraw of
 * the cached image. onBoundsChange recomputes shapeRect, which both the outline and the glyph
 * read.
 */
package me.obrador.tools.markroid.plugin.magnifier

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.bitmap.tint
import me.obrador.tools.markroid.editor.ShapeType
import me.obrador.tools.markroid.util.ResourceUtil
import me.obrador.tools.widget.drawable.BitmapCacheDrawable

class MagnifierDrawable(shape: ShapeType, color: Int) : BitmapCacheDrawable() {

    private var shape = shape
    private var color = color

    private val icon: Drawable? = ResourceUtil.getDrawable(R.drawable.app_ic_editor_magnifier)
    private var strokeEnabled = true
    /**
     * Outline thickness in px. It also sets how far shapeRect is pulled in from the bounds.
     */
    private val strokeWidth = dpToPx(3)

    private var inset = 0

    init {
        fillPaint.color = this.color
        fillPaint.isAntiAlias = true
        fillPaint.strokeWidth = strokeWidth.toFloat()
        fillPaint.strokeCap = Paint.Cap.ROUND
        fillPaint.strokeJoin = Paint.Join.ROUND
        tint(icon, ResourceUtil.getColor(R.color.app_color_black))
    }

    private val shapeRect = RectF()

    fun setShape(shape: ShapeType) {
        this.shape = shape
        invalidateCache()
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        bounds.let {
            // Inset by half the stroke plus one, so the stroke, which is centred on the rect edge,
            // stays inside the bounds. With a 9 px stroke the inset is 9/2+1 = 5, and bounds 0..48
            // become 5..43.
            val inset = (strokeWidth / 2 + 1)
            with(shapeRect) {
                left = (it.left + inset).toFloat()
                top = (it.top + inset).toFloat()
                right = (it.right - inset).toFloat()
                bottom = (it.bottom - inset).toFloat()
            }
        }

    }

    fun setPaintColor(color: Int) {
        this.fillPaint.color = color
        invalidateCache()
    }

    fun setStrokeEnabled(enabled: Boolean) {
        strokeEnabled = enabled
        invalidateCache()
    }

    override fun drawContent(canvas: Canvas) {
        if (strokeEnabled) {
            // Only the outline uses the STROKE style. The glyph draws with its own paint.
            fillPaint.style = Paint.Style.STROKE
            when (shape) {
                ShapeType.Rect -> {
                    canvas.drawRect(shapeRect, fillPaint)
                }
                ShapeType.Round -> {
                    canvas.drawOval(shapeRect, fillPaint)
                }
                else -> {

                }
            }
        }

        icon?.apply {
            // The glyph's own bounds Rect is overwritten in place to match shapeRect before each
            // draw.
            bounds?.let {
                with(shapeRect) {
                    it.left = (left + inset).toInt()
                    it.top = (top + inset).toInt()
                    it.right = (right - inset).toInt()
                    it.bottom = (bottom - inset).toInt()
                }
            }
        }?.draw(canvas)
    }

}
