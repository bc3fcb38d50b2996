package me.obrador.tools.markroid.board.tool.emoji

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import me.obrador.tools.markroid.sprite.BaseDrawView
import me.obrador.tools.markroid.core.Editor.EditorCenter

/**
 * Sprite that draws one bitmap through the transform from matrix; a null bitmap gives a
 * sprite that draws nothing of its own.
 */
open class EmojiSprite(center: EditorCenter, val bitmap: Bitmap?)
    : BaseDrawView(center) {

    private val paint = Paint()

    init {
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        // Source size is set only when a bitmap exists, so a null bitmap leaves the base default.
        bitmap?.run { setSize(width, height) }
        // An empty array enables no controls on this sprite.
        handles.setVisibleIndexes(intArrayOf())
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        bitmap?.run { canvas.drawBitmap(this, matrix, paint) }
    }

    companion object {
        private val TAG = EmojiSprite::class.java.simpleName
    }
}
