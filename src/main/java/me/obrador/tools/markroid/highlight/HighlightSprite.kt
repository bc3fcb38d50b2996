/*
 * Draws a highlight region backed by an offscreen bitmap, which is exposed as this sprite's
 * canvas. Each resize replaces the bitmap and clips it to an oval for round shapes. updateMatrix
 * sets the inverse of the sprite's placement on that canvas, so drawing in scene coordinates lands
 * in bitmap space. draw then paints the bitmap back through the sprite matrix. It first darkens
 * the canvas when this is the first highlight the scene finds.
 */
package me.obrador.tools.markroid.highlight

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import me.obrador.tools.markroid.bitmap.recycle as recycleBitmap
import me.obrador.tools.markroid.editor.ShapeType
import me.obrador.tools.markroid.sprite.ScaleSprite
import me.obrador.tools.markroid.core.Editor
import kotlin.math.max

class HighlightSprite(center: Editor.EditorCenter, width: Int, height: Int, source: HighlightSource) :
    ScaleSprite(center) {
    private val highlightSource = source
    private var cacheBitmap: Bitmap? = null
    private var cacheCanvas: Canvas? = null
    /**
     * Starts hidden, so nothing is drawn until markReady is called.
     */
    private var hidden = true

    init {
        setSize(width, height)
    }

    fun markReady() {
        hidden = false
    }

    override fun resize(oldWidth: Int, oldHeight: Int, width: Int, height: Int) {
        super.resize(oldWidth, oldHeight, width, height)

        recycleBitmap(cacheBitmap)
        // createBitmap rejects a zero width or height, so a flat drag such as one 0 pixels high
        // still gets a 1-pixel bitmap.
        cacheBitmap = Bitmap.createBitmap(max(1, width), max(1, height), Bitmap.Config.ARGB_8888).also {
            cacheCanvas = Canvas(it).also { canvas ->
                if (highlightSource.shape == ShapeType.Round) {
                    // The clip is fixed in device space on the new canvas, so the oval keeps
                    // filling the whole bitmap after setMatrix changes the transform.
                    canvas.clipPath(
                        Path().also { path ->
                            path.addOval(
                                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                                Path.Direction.CCW
                            )
                        }
                    )
                }
            }
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (hidden) {
            return
        }
        when {
            // Drawing the bitmap onto its own canvas would read and write the same pixels.
            canvas == this.canvas -> {
                // never draw the cache into itself
            }
            scene?.findSpriteByCanvas(canvas) is HighlightSprite -> {
                // skipped while drawing into another highlight's canvas
            }
            else -> cacheBitmap?.let {
                canvas.save()
                canvas.concat(matrix)

                // drawColor fills the whole current clip, not just the sprite area, with
                // half-transparent black.
                val isActive = scene?.findSprite(HighlightSprite::class.java) == this
                if (isActive) canvas.drawColor(Color.argb(127, 0, 0, 0))
                canvas.drawBitmap(it, 0f, 0f, null)

                canvas.restore()
            }
        }
    }

    override fun updateMatrix() {
        super.updateMatrix()
        val ox = originPoint.x
        val oy = originPoint.y
        val px = position.x
        val py = position.y

        cacheCanvas?.let {
            val matrix =
                Matrix().apply {
                    // This is the inverse of the sprite's placement: translate to local space,
                    // then undo scale and rotation about the position. With scale 2, a point 10
                    // units from the position ends up 5 units away.
                    postTranslate(px - ox, py - oy)
                    postScale(1 / scale, 1 / scale, px, py)
                    postRotate(-rotation, px, py)
                }
            it.setMatrix(matrix)
        }
    }

    /**
     * Null until the first resize creates the cache.
     */
    override val canvas: Canvas?
        get() = cacheCanvas
}
