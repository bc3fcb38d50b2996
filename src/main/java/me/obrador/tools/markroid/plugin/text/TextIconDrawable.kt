/*
 * Draws the text panel's icon as a background rectangle with a tinted text glyph drawable on top,
 * using the inherited fillPaint and cache. The setters store a color, retinting the glyph when
 * needed, and call invalidateCache; drawContent reads the fields. onBoundsChange sizes
 * insetBounds, and drawContent fits the glyph inside it on every draw.
 */
package me.obrador.tools.markroid.plugin.text

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.bitmap.tint
import me.obrador.tools.markroid.util.ResourceUtil
import me.obrador.tools.widget.drawable.BitmapCacheDrawable

class TextIconDrawable(textColor: Int, backgroundColor: Int) : BitmapCacheDrawable() {

    private var textColor = textColor
    private var backgroundColor = backgroundColor

    /**
     * With strokeWidth 0, onBoundsChange insets by 0 / 2 + 1 = 1, so bounds 0..48 give insetBounds
     * 1..47.
     */
    private var strokeWidth = 0
    private var inset = 0
    private val insetBounds = RectF()

    /**
     * Property initializers run in declaration order, so textColor must stay declared above this
     * line for the first tint to use it. The !! throws if the resource cannot be loaded.
     */
    private val icon = ResourceUtil.getDrawable(R.drawable.app_ic_editor_text)!!.also {
        tint(it, this.textColor)
    }

    init {
        val paint = fillPaint
        paint.isAntiAlias = true
        paint.strokeWidth = strokeWidth.toFloat()
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeJoin = Paint.Join.ROUND
    }

    fun setBackgroundColor(color: Int) {
        this.backgroundColor = color
        invalidateCache()
    }

    fun setTextColor(color: Int) {
        this.textColor = color
        tint(icon, color)
        invalidateCache()
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // This local inset hides the field of the same name; the field stays 0, so in drawContent
        // the glyph gets exactly insetBounds, cut down to whole pixels.
        val inset = strokeWidth / 2 + 1
        insetBounds.left = bounds.left + inset.toFloat()
        insetBounds.top = bounds.top + inset.toFloat()
        insetBounds.right = bounds.right - inset.toFloat()
        insetBounds.bottom = bounds.bottom - inset.toFloat()
    }

    override fun drawContent(canvas: Canvas) {
        // The paint is only used in FILL style here, so the stroke settings from init have no
        // effect on the background.
        val paint = fillPaint
        paint.color = backgroundColor
        paint.style = Paint.Style.FILL
        canvas.drawRect(insetBounds, fillPaint)

        // The glyph bounds are rewritten on every draw from insetBounds, so they follow any bounds
        // change without a separate hook.
        icon.bounds.let {
            it.left = (insetBounds.left + inset).toInt()
            it.top = (insetBounds.top + inset).toInt()
            it.right = (insetBounds.right - inset).toInt()
            it.bottom = (insetBounds.bottom - inset).toInt()
        }
        icon.draw(canvas)
    }
}
