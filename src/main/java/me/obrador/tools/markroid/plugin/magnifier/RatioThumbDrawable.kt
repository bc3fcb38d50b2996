/*
 * Seek-bar thumb for the zoom ratio: a black ring with the current value, prefixed by a
 * multiplication sign, centred inside it. Its intrinsic size is square, the text size plus 20 dp,
 * so the ring fits around the label.
 */
package me.obrador.tools.markroid.plugin.magnifier

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.widget.seekbar.RangeThumbDrawable

class RatioThumbDrawable : RangeThumbDrawable() {

    /**
     * The text size is 12 dp, converted to px like the other sizes.
     */
    private val textSize = dpToPx(12)
    private val size = textSize + dpToPx(20)
    private val strokeWidth = dpToPx(2)
    private val circlePaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = this@RatioThumbDrawable.strokeWidth.toFloat()
        color = Color.BLACK
    }
    private val textPaint: TextPaint = TextPaint().apply {
        color = Color.BLACK
        textSize = this@RatioThumbDrawable.textSize.toFloat()
        isAntiAlias = true
    }
    private val textBounds = Rect()

    override fun draw(canvas: Canvas) {
        val cx = bounds.centerX().toFloat()
        val cy = bounds.centerY().toFloat()
        // The radius subtracts the stroke so that the ring's outer edge lands on the intrinsic
        // size. With size 96 and stroke 6, the radius is 45 and the ring reaches 48 from the
        // centre.
        canvas.drawCircle(cx, cy, (size - strokeWidth) / 2f, circlePaint)
        val text = "\u00d7${getValue()}"
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        // Shifts left by half the measured text width and puts the baseline half the text height
        // below the centre, roughly centring the label.
        canvas.drawText(text, cx - textBounds.width() / 2, cy + textBounds.height() / 2, textPaint)
    }

    override fun getIntrinsicHeight(): Int = size

    override fun getIntrinsicWidth(): Int = size

    override fun setAlpha(alpha: Int) {
        circlePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        circlePaint.colorFilter = colorFilter
    }
}
