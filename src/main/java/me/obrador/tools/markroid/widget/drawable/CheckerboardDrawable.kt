/*
 * Paints a two-tone checkerboard, with darker 12dp squares on a light background, and caches it in
 * a bitmap the size of the bounds. draw rebuilds the cache only when dirty is set, which happens
 * at creation and in onBoundsChange. Repeated draws at the same size just copy the stored bitmap.
 * setAlpha and setColorFilter act on the single paint that is used both to draw the squares and to
 * copy the bitmap.
 */
package me.obrador.tools.markroid.widget.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import me.obrador.tools.markroid.bitmap.dpToPx

class CheckerboardDrawable : Drawable() {

    private val paint = Paint()
    private val tileRect = Rect()
    private val tileSize = dpToPx(12)
    private val tileColor = Color.parseColor("#FFF2F3F5")
    private val backgroundColor = Color.parseColor("#FFF9FAFC")

    private var cachedBitmap: Bitmap? = null
    /**
     * Starts true so that the first draw builds the cache; it is cleared after each rebuild.
     */
    private var dirty = true

    init {
        paint.style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas) {
        // Zero or negative sizes would make createBitmap throw, so nothing is drawn and the cache
        // is left unchanged.
        if (bounds.width() <= 0 || bounds.height() <= 0) return

        if (dirty) {
            // The old bitmap is recycled before a new one, sized to the current bounds, replaces
            // it.
            cachedBitmap?.recycle()
            // RGB_565 has no alpha channel, which fits the opaque colors and the OPAQUE result of
            // getOpacity.
            val bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.RGB_565)
            val cache = Canvas(bitmap)
            // The tiles are laid out in bounds coordinates, shifted into the zero-based bitmap.
            cache.translate(-bounds.left.toFloat(), -bounds.top.toFloat())
            cache.drawColor(backgroundColor)
            paint.color = tileColor
            // The first pass places squares at even tile offsets on both axes. For example, with
            // tileSize 24px and bounds 0..100, squares start at 0, 48 and 96, and the one at 96 is
            // clipped by the bitmap edge.
            for (i in (bounds.left..bounds.right) step (tileSize * 2)) {
                for (j in (bounds.top..bounds.bottom) step (tileSize * 2)) {
                    tileRect.set(i, j, i + tileSize, j + tileSize)
                    cache.drawRect(tileRect, paint)
                }
            }

            // The second pass fills the odd offsets, shifted by one tile on both axes, to complete
            // the pattern. With the same numbers, squares start at 24 and 72.
            for (i in (bounds.left + tileSize..bounds.right) step (tileSize * 2)) {
                for (j in (bounds.top + tileSize..bounds.bottom) step (tileSize * 2)) {
                    tileRect.set(i, j, i + tileSize, j + tileSize)
                    cache.drawRect(tileRect, paint)
                }
            }
            cachedBitmap = bitmap
            dirty = false
        }

        cachedBitmap?.let {
            // Drawn at bounds.left/top, where the tiles inside were laid out.
            canvas.drawBitmap(it, bounds.left.toFloat(), bounds.top.toFloat(), paint)
        }
    }

    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
        // Makes the next draw rebuild the cache at the new size.
        dirty = true
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.OPAQUE
}
