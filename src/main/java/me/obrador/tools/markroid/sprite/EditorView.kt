package me.obrador.tools.markroid.sprite

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import me.obrador.tools.markroid.sprite.action.UndoRedoHistory
import me.obrador.tools.markroid.sprite.view.EditorViewIntents

/**
 * The editor's scene: draws every sprite, the pick's handles and the sprite controller on top.
 */
class EditorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : SceneView(context, attrs, defStyleAttr) {

    init {
        setWillNotDraw(false)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.hasExtra(EditorViewIntents.EXTRA_TOUCH_MODE) == true) {
            changeMode(intent.getIntExtra(EditorViewIntents.EXTRA_TOUCH_MODE, mode))
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        fillSpriteCanvases()
        drawSprites(canvas)
        (mPickedSprite as? BaseDrawView)?.let { if (it != mFactory) it.drawHandles(canvas) }
        mFactory?.draw(canvas)
    }

    /**
     * Fills the offscreen canvas of every ScaleSprite with the sprites beneath it.
     */
    private fun fillSpriteCanvases() {
        for ((index, sprite) in mSprites.withIndex()) {
            val target = (sprite as? ScaleSprite)?.canvas ?: continue
            target.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            for (i in 0 until index) {
                mSprites[i].draw(target)
            }
        }
    }

    private fun drawSprites(canvas: Canvas) {
        for (sprite in mSprites) {
            sprite.draw(canvas)
        }
    }

    /**
     * The sprites alone, without background, handles or controller; null before layout.
     */
    fun exportBitmap(): Bitmap? {
        if (width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        fillSpriteCanvases()
        drawSprites(canvas)
        return bitmap
    }

    /**
     * Drops the pick and the history and goes back to the transform mode.
     */
    fun reset() {
        mPickedSprite?.deselect()
        mPickedSprite = null
        mUndoQueue = UndoRedoHistory()
        changeMode(101)
        invalidate()
    }
}
