/*
 * Fills its bounds with a light background and a repeating watermark of the given text. The text
 * is rendered once, in the constructor, into a padded bitmap. That bitmap is rotated by angle
 * degrees and set on the paint as a BitmapShader with REPEAT tiling. After that, draw only has to
 * fill the bounds with the shader. The colors come from resources through ResourceUtil.
 */
package me.obrador.tools.markroid.widget.drawable

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.TextPaint
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.util.ResourceUtil

class TextWatermarkDrawable(text: String, angle: Float) : Drawable() {

    private val paint = Paint()
    private val lightColor = ResourceUtil.getColor(R.color.app_color_background_light)
    private val textColor = ResourceUtil.getColor(R.color.app_color_background_gary)
    /**
     * This must stay below textColor, because property initializers run in order and
     * createTextBitmap reads textColor.
     */
    private val textBitmap = createTextBitmap(text, angle)

    init {
        paint.style = Paint.Style.FILL
        paint.shader = BitmapShader(textBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
    }

    private fun createTextBitmap(text: String, angle: Float): Bitmap {
        val textPaint = TextPaint().apply {
            color = textColor
            isAntiAlias = true
            textSize = dpToPx(6).toFloat()
        }
        val textBounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        val padding = dpToPx(12).toFloat()
        // The bitmap size is the text bounds plus padding on each side. For example, text
        // measuring 60x8px with 24px padding gives a 108x56 bitmap.
        val size = (textBounds.width() + padding * 2).toInt() to (textBounds.height() + padding * 2).toInt()
        val cache = Bitmap.createBitmap(size.first, size.second, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(cache)
        // The text is drawn at the left padding, with its baseline one padding above the bottom
        // edge.
        canvas.drawText(text, padding, size.second - padding, textPaint)
        return rotateBitmap(cache, angle)
    }

    override fun draw(canvas: Canvas) {
        // drawColor fills the whole clip of the canvas, not only the bounds; the watermark shader
        // is then drawn over the bounds.
        canvas.drawColor(lightColor)
        canvas.drawRect(bounds, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.OPAQUE

    private fun rotateBitmap(bitmap: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.setRotate(angle, bitmap.width / 2f, bitmap.height / 2f)
        // With a rotation matrix, createBitmap returns a bitmap sized to the bounding box of the
        // rotated content. The tile therefore grows for angles that are not multiples of 90, and
        // filter=true smooths the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
