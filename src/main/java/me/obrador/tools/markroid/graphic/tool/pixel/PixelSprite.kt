package me.obrador.tools.markroid.graphic.tool.pixel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.SystemClock

import me.obrador.tools.markroid.bitmap.recycle
import me.obrador.tools.markroid.core.Editor.EditorCenter
import me.obrador.tools.markroid.sprite.Scene
import me.obrador.tools.markroid.sprite.ScaleSprite
import me.obrador.tools.markroid.util.Logger
import me.obrador.tools.pixel.Pixel

class PixelSprite(center: EditorCenter,
                  width: Int,
                  height: Int,
                  private val source: PixelSource) : ScaleSprite(center) {


    companion object {

        private val logTag = PixelSprite::class.java.simpleName
    }

    private var sourceBitmap: Bitmap? = null
    private var bitmapCanvas: Canvas? = null
    private var mosaicBitmap: Bitmap? = null
    private var pixel: Pixel? = null

    private var live = true

    init {
        setSize(width, height)
    }

    fun freeze() {
        live = false
    }

    /**
     * Both bitmaps and the Pixel are rebuilt at the new size, so a resize drops any previously
     * captured content.
     */
    override fun resize(oldWidth: Int, oldHeight: Int, width: Int, height: Int) {
        super.resize(oldWidth, oldHeight, width, height)

        sourceBitmap?.let(::recycle)
        sourceBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The canvas wraps the new bitmap; other sprites draw through canvas into
        // sourceBitmap.
        bitmapCanvas = Canvas(sourceBitmap!!)

        pixel?.release()
        pixel = Pixel()

        mosaicBitmap?.let(::recycle)
        mosaicBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // Only a frozen sprite is mosaicked, and never while its own offscreen canvas is being drawn
        if (live || canvas == bitmapCanvas) return

        val start = SystemClock.uptimeMillis()
        // Copies the captured area in, processes it, then writes the result to mosaicBitmap; with
        // pixel null the previous mosaic is drawn again.
        pixel?.saveBitmap(sourceBitmap)
        pixel?.process()
        pixel?.restoreBitmap(mosaicBitmap)
        val cost = SystemClock.uptimeMillis() - start
        Logger.debug(logTag, "pixel process cost = $cost")

        mosaicBitmap?.let {
            canvas.save()
            canvas.concat(matrix)
            canvas.drawBitmap(it, 0f, 0f, null)
            canvas.restore()
        }
    }

    /**
     * The Pixel and both bitmaps are released here; attachTo builds them again.
     */
    override fun release() {
        super.release()
        pixel?.release()
        pixel = null
        bitmapCanvas = null
        sourceBitmap?.let(::recycle)
        sourceBitmap = null
        mosaicBitmap?.let(::recycle)
        mosaicBitmap = null
    }

    override fun updateMatrix() {
        super.updateMatrix()

        val ox = originPoint.x
        val oy = originPoint.y

        val tx = position.x
        val ty = position.y

        // Inverse of the sprite transform, so the offscreen canvas captures the area under the sprite
        bitmapCanvas?.apply {
            val canvasMatrix = Matrix()
            canvasMatrix.postTranslate((tx - ox), (ty - oy))
            // Scale and rotation pivot on the position, undoing the sprite transform in reverse
            // order; scale must not be zero.
            canvasMatrix.postScale(1 / scale, 1 / scale, tx, ty)
            canvasMatrix.postRotate(-rotation, tx, ty)
            setMatrix(canvasMatrix)
        }
    }

    override val canvas: Canvas? get() = bitmapCanvas

    override fun attachTo(scene: Scene) {
        super.attachTo(scene)
        // A released sprite, attached again by undo, gets its bitmaps back at its size.
        if (sourceBitmap == null) {
            resize(width, height, width, height)
            updateMatrix()
        }
        // A Pixel already made by resize is kept, so attaching never discards a sized one.
        if (pixel == null) {
            pixel = Pixel()
        }
    }
}
