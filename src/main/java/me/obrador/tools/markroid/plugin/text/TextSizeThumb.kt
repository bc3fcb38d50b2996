/*
 * Draws the text size seek bar thumb as a black letter A whose text size and intrinsic size both
 * equal the thumb's current value, so the thumb grows as the size goes up.
 */
package me.obrador.tools.markroid.plugin.text

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Rect
import android.text.TextPaint
import me.obrador.tools.widget.seekbar.RangeThumbDrawable

class TextSizeThumb : RangeThumbDrawable() {

    private val paint = TextPaint().apply {
        color = Color.BLACK
        isAntiAlias = true
    }
    private val textBounds = Rect()

    override fun draw(canvas: Canvas) {
        val cX = bounds.centerX().toFloat()
        val cY = bounds.centerY().toFloat()
        paint.textSize = getValue()
        // Centering uses measured glyph bounds: with center (50,50) and a 20x24 glyph, the text is
        // drawn at x 40 with baseline y 62.
        paint.getTextBounds("A", 0, 1, textBounds)
        canvas.drawText("A", cX - textBounds.width() / 2, cY + textBounds.height() / 2, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getIntrinsicWidth(): Int = getValue().toInt()

    override fun getIntrinsicHeight(): Int = getValue().toInt()
}
