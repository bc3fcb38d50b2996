package me.obrador.tools.markroid.plugin.common.line

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.widget.seekbar.RangeThumbDrawable

/**
 * Seek bar thumb drawing a black square as wide as the value (a line or border width in px).
 */
class SquareThumbDrawable : RangeThumbDrawable() {

    private val minSize = dpToPx(4)
    private val paint = Paint().apply { color = Color.BLACK }

    override fun draw(canvas: Canvas) {
        val half = maxOf(getValue(), 1f) / 2f
        canvas.drawRect(bounds.exactCenterX() - half, bounds.exactCenterY() - half,
                bounds.exactCenterX() + half, bounds.exactCenterY() + half, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = maxOf(getValue().toInt(), minSize)

    override fun getIntrinsicHeight(): Int = maxOf(getValue().toInt(), minSize)
}
