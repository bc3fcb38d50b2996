package me.obrador.tools.markroid.plugin.emoji.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * Draws one cell of an EmojiSheet's bitmap scaled into its bounds, so all the drawables of a sheet
 * share one decoded bitmap.
 */
class EmojiSpriteDrawable(
    private val sheet: EmojiSheet?,
    index: Int,
    columns: Int,
    cellSize: Int
) : Drawable() {

  private val sourceRect: Rect = Rect()
  private val paint: Paint = Paint(Paint.FILTER_BITMAP_FLAG)

  init {
    // Cells run row by row: with 10 columns and cellSize 64, index 23 gives row 2, column 3 and
    // the source rect (192, 128, 256, 192).
    val r = index / columns
    val c = index % columns
    sourceRect.set(c * cellSize, r * cellSize, (c + 1) * cellSize, (r + 1) * cellSize)
  }

  override fun draw(canvas: Canvas) {
    // Nothing is drawn until the sheet's bitmap is decoded.
    val bitmap = sheet?.bitmap ?: return
    canvas.drawBitmap(bitmap, sourceRect, bounds, paint)
  }

  override fun setAlpha(alpha: Int) {
    paint.alpha = alpha
  }

  override fun setColorFilter(colorFilter: ColorFilter?) {
    paint.colorFilter = colorFilter
  }

  /**
   * Emoji have transparent pixels, so the drawable is translucent.
   */
  override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
