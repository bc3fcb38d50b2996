/*
 * Renders a subclass's content once into an offscreen bitmap the size of the bounds, then blits
 * that bitmap on later draws. The cache is rebuilt on the next draw after invalidateCache or a
 * bounds change. Subclasses paint with fillPaint inside drawContent.
 */
package me.obrador.tools.widget.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

abstract class BitmapCacheDrawable(private val mTranslucent: Boolean = true) : Drawable() {

    protected val fillPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
    }
    private val bitmapPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
    }
    /**
     * Holds the last rendered content. The previous bitmap is recycled before each rebuild, so it
     * must not be handed out elsewhere.
     */
    private var cachedBitmap: Bitmap? = null
    private var dirty = true

    fun invalidateCache() {
        dirty = true
    }

    abstract fun drawContent(canvas: Canvas)

    override fun draw(canvas: Canvas) {
        // Bitmap.createBitmap rejects a zero width or height, so empty bounds draw nothing and
        // leave the cache dirty.
        if (bounds.width() <= 0 || bounds.height() <= 0) return
        if (dirty) {
            cachedBitmap?.recycle()
            // RGB_565 has no alpha channel and uses two bytes per pixel instead of four, so opaque
            // subclasses halve the cache's memory.
            cachedBitmap = if (mTranslucent) {
                Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.RGB_565)
            }
            val memoryCanvas = Canvas(cachedBitmap!!)
            // Content is drawn in bounds coordinates, shifted into the zero-based bitmap.
            memoryCanvas.translate(-bounds.left.toFloat(), -bounds.top.toFloat())
            drawContent(memoryCanvas)
            dirty = false
        }
        // Drawn at bounds.left/top, where the content was laid out.
        canvas.drawBitmap(cachedBitmap!!, bounds.left.toFloat(), bounds.top.toFloat(), bitmapPaint)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        dirty = true
    }

    /**
     * bitmapPaint applies the new alpha on every draw. fillPaint only affects content rendered at
     * the next rebuild, because this method does not mark the cache dirty.
     */
    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        bitmapPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        bitmapPaint.colorFilter = colorFilter
    }

    /**
     * Translucent when mTranslucent selects an alpha-capable bitmap or the alpha is below full.
     */
    override fun getOpacity() =
            if (mTranslucent || bitmapPaint.alpha < 255) PixelFormat.TRANSLUCENT else PixelFormat.OPAQUE
}
