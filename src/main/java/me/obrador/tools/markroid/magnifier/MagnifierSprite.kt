/*
 * Shows a zoomed copy of the picture around a point, inside a round or rectangular frame. The
 * sprite owns an offscreen bitmap sized to the sprite and exposes its canvas as the sprite canvas.
 * updateLayout sets that canvas's matrix so content drawn into it appears magnified around
 * position. draw then paints the bitmap, the frame and a centre dot through the sprite matrix, and
 * returns early until resize has created the bitmap.
 */
package me.obrador.tools.markroid.magnifier

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.bitmap.recycle
import me.obrador.tools.markroid.editor.ShapeType
import me.obrador.tools.markroid.sprite.ScaleSprite
import me.obrador.tools.markroid.util.Logger
import kotlin.math.max

class MagnifierSprite(
    center: Editor.EditorCenter,
    width: Int, height: Int,
    private var zoom: Float, color: Int, strokeWidth: Float, shape: ShapeType
) : ScaleSprite(center) {

    companion object {
        private val TAG = MagnifierSprite::class.java.simpleName
    }

    private var bitmap: Bitmap? = null
    private var bitmapCanvas: Canvas? = null

    private var color: Int = color
    private var strokeWidth: Float = strokeWidth
    private var shape: ShapeType = shape
    private val paint: Paint
    private val bounds = RectF()

    init {
        paint = Paint().also {
            it.isAntiAlias = true
            it.style = Paint.Style.STROKE
            it.color = this.color
            it.strokeWidth = this.strokeWidth
            it.strokeCap = Paint.Cap.ROUND
        }
        setSize(width, height)
    }

    override val canvas: Canvas?
        get() = bitmapCanvas

    override fun resize(oldWidth: Int, oldHeight: Int, width: Int, height: Int) {
        super.resize(oldWidth, oldHeight, width, height)
        // The previous bitmap is recycled before a new one of the new size replaces it.
        // Bitmap.createBitmap rejects zero sizes, so each side is at least 1 pixel.
        recycle(bitmap)
        this.bitmap = Bitmap.createBitmap(
            max(1, width), max(1, height), Bitmap.Config.ARGB_8888
        )
        bitmapCanvas = Canvas(bitmap!!)
        // For the round shape, everything later drawn into the bitmap is clipped to the oval
        // inscribed in it.
        if(shape == ShapeType.Round){
            bitmapCanvas?.clipPath(Path().also {
                it.addOval(RectF(0f, 0f, width.toFloat(), height.toFloat()), Path.Direction.CCW)
            })
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Skips drawing onto its own bitmap canvas, which would draw the bitmap into itself.
        if (canvas == bitmapCanvas) return
        val bitmap = bitmap ?: return
        canvas.save()
        canvas.concat(matrix)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        when (shape) {
            ShapeType.Round -> {
                canvas.drawOval(bounds, paint)
            }
            ShapeType.Rect -> {
                canvas.drawRect(bounds, paint)
            }
        }
        canvas.drawPoint(position.x, position.y, paint)
        canvas.restore()
    }

    override fun updateLayout() {
        super.updateLayout()
        val cx = originPoint.x
        val cy = originPoint.y
        val px = position.x
        val py = position.y
        Logger.debug(TAG, "center x = $cx, y = $cy")
        // Draw the content around the position zoomed into the bitmap, undoing the sprite's own scale and rotation
        bitmapCanvas?.let {
            val matrix = Matrix()
            matrix.postTranslate(px - cx, py - cy)
            // Example: zoom 2 with the sprite at scale 1 magnifies 2x, but at sprite scale 2 the
            // factor becomes 1, since draw applies the scaled sprite matrix on top.
            matrix.postScale(zoom / scale, zoom / scale, px, py)
            matrix.postRotate(-rotation, px, py)
            // Dividing by scale keeps the frame at the style's stroke width once draw concatenates
            // the scaled sprite matrix.
            paint.strokeWidth = strokeWidth / scale
            it.matrix = matrix
        }
    }

}
