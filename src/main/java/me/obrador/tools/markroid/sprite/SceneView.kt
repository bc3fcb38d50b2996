/*
 * Android view that holds a list of sprites plus one separate editor controller, and routes touch
 * input to them. On ACTION_DOWN it tests the controller first; otherwise it picks the last sprite
 * in the list whose bounds contain the point (none in fixed mode) and takes a MoveRecorder
 * snapshot. Every event is then forwarded to the picked sprite if it is a BaseDrawView. On UP or
 * CANCEL, a moved sprite produces one TransformAction in the undo history. Each change to the list
 * is mirrored to the optional layer operator through notifyLayers.
 */
package me.obrador.tools.markroid.sprite

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import java.util.Collections
import me.obrador.tools.markroid.base.BaseView
import me.obrador.tools.markroid.sprite.action.ActionRecorder
import me.obrador.tools.markroid.sprite.action.UndoRedoHistory
import me.obrador.tools.markroid.sprite.action.impl.TransformAction
import me.obrador.tools.markroid.editor.SpriteEditorController
import me.obrador.tools.markroid.board.tool.emoji.EmojiSprite

abstract class SceneView(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : BaseView(context, attributeSet, defStyleAttr), Scene {

    // 组件
    protected val mSprites: ArrayList<Sprite> = ArrayList<Sprite>()
    /**
     * Kept outside mSprites, so layers, pickSprite and clearSprites never see it; it is tested
     * first on touch.
     */
    protected var mFactory: SpriteEditorController? = null

    // 状态
    protected var mPickedSprite: Sprite? = null
    // 100 is the fixed mode
    protected var mode: Int = 101
    /**
     * Set on ACTION_DOWN after a sprite pick and cleared on UP or CANCEL, so one gesture yields at
     * most one undo entry.
     */
    private var pendingMove: MoveRecorder? = null

    open val viewContext: Context
        get() = context

    // 历史
    protected var mUndoQueue: UndoRedoHistory<ActionRecorder> = UndoRedoHistory()

    /**
     * Delegates to the history's undo() and replays with undoAll; keep the pairing with redo()
     * below in step if either changes.
     */
    open fun undo() {
        mUndoQueue.undo()?.undoAll(this)
    }

    open fun redo() {
        mUndoQueue.redo()?.redoAll(this)
    }

    override fun refresh() {
        invalidate()
    }

    protected var mLayerOperator: LayerOperator? = null

    open var layerOperator: LayerOperator?
        get() = mLayerOperator
        set(value) {
            // The old operator gets clearScene before being replaced, and the new one gets
            // setScene, so only the current operator is bound to this scene.
            mLayerOperator?.clearScene(this)
            mLayerOperator = value
            mLayerOperator?.setScene(this)
        }

    open fun hasNoSprites(): Boolean = mSprites.isEmpty()

    fun isModeFixed(): Boolean = mode == 100

    private fun fitEmojiToView(sprite: Sprite, index: Int) {
        // Only an EmojiSprite added with index 1 is fitted; addSprite always appends, so index is
        // used for nothing else.
        if (index != 1 || sprite !is EmojiSprite) return
        // Position and scale added sprite
        val bmp = sprite.bitmap ?: return
        val src = RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat())
        val dest = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val matrix = Matrix()
        // CENTER keeps the aspect ratio and centres the bitmap: a 200x100 bitmap in a 400x400 view
        // scales by 2 to 400x200, offset 100 down.
        matrix.setRectToRect(src, dest, Matrix.ScaleToFit.CENTER)
        sprite.transform(matrix)
    }

    override fun addSprite(sprite: Sprite, index: Int) {
        // Posted, so the fit runs after this method has added and attached the sprite.
        post { fitEmojiToView(sprite, index) }
        mSprites.add(sprite)
        sprite.attachTo(this)
        notifyLayers()
        invalidate()
    }

    override fun removeSprite(sprite: Sprite) {
        mSprites.remove(sprite)
        // Dropping the pick here keeps mPickedSprite from pointing at a sprite no longer in the
        // list.
        if (mPickedSprite == sprite) {
            sprite.deselect()
            mPickedSprite = null
        }
        sprite.detach()
        notifyLayers()
        invalidate()
    }

    override fun swapSprites(first: Int, second: Int) {
        // Out-of-range indexes make Collections.swap throw; the exception is swallowed, leaving
        // the order unchanged.
        try {
            Collections.swap(mSprites, first, second)
            invalidate()
        } catch (e: Exception) {
        }
    }

    open fun clearSprites() {
        for (sprite in mSprites) {
            sprite.detach()
        }
        mSprites.clear()
        // The controller is not in mSprites, so a picked controller stays picked while any other
        // pick is dropped.
        if (mPickedSprite != mFactory) mPickedSprite = null
        notifyLayers()
        invalidate()
    }

    override fun pickSprite(sprite: Sprite?) {
        // Anything not in the list, including null and the controller, is ignored.
        if (mSprites.indexOf(sprite) < 0) return
        if (sprite != mPickedSprite) {
            mPickedSprite?.deselect()
            sprite?.select()
            mPickedSprite = sprite
        }
        invalidate()
        notifyLayers()
    }

    open fun changeMode(newMode: Int) {
        mode = newMode
        // Entering fixed mode (100) drops the current pick; other modes keep it.
        if (isModeFixed()) {
            mPickedSprite?.deselect()
            mPickedSprite = null
            refresh()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Sprites and the controller get the new size only when the bounds changed.
        if (changed) {
            for (sprite in mSprites) {
                sprite.resize(width, height)
            }
            mFactory?.onSizeChanged(width, height)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        if (event.action == MotionEvent.ACTION_DOWN) {
            val spf = mFactory
            // A controller hit wins over sprites and, unlike them, counts even in fixed mode; it
            // is not selected and no move snapshot is taken.
            if (spf is BoundedSprite && spf.hitTest(x, y)) {
                if (mPickedSprite != mFactory) {
                    mPickedSprite?.deselect()
                }
                mPickedSprite = mFactory
            } else {
                // 依次遍历
                var foundIndex = -1
                // The scan keeps going after a hit, so the last match wins: hits at indexes 0 and
                // 2 pick index 2.
                for ((index, sprite) in mSprites.withIndex()) {
                    // The fixed mode picks no sprite.
                    if (!isModeFixed() && sprite is BoundedSprite && sprite.hitTest(x, y)) {
                        foundIndex = index
                    }
                }
                if (foundIndex >= 0) {
                    val sp: Sprite = mSprites[foundIndex]
                    if (sp != mPickedSprite) {
                        mPickedSprite?.deselect()
                        sp.select()
                        mPickedSprite = sp
                    }
                } else {
                    // A tap on empty space clears the pick.
                    mPickedSprite?.deselect()
                    mPickedSprite = null
                }
                notifyLayers()
                pendingMove = MoveRecorder.start(mPickedSprite)
            }
            invalidate()
        }
        (mPickedSprite as? BaseDrawView)?.handleTouch(event)
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            pendingMove?.let { recorder ->
                if (recorder.hasMoved(mPickedSprite)) {
                    val op = ActionRecorder(mPickedSprite!!)
                    op.push(TransformAction(recorder))
                    record(op)
                }
            }
            pendingMove = null
        }
        return true
    }

    override fun findSpriteByCanvas(canvas: Canvas): Sprite? {
        // Only ScaleSprite exposes a canvas; the first one whose canvas equals the argument is
        // returned.
        for (sprite in mSprites.filterIsInstance<ScaleSprite>()) {
            if (sprite.canvas == canvas) return sprite
        }
        return null
    }

    override fun <S : Sprite> findSprite(spriteClass: Class<S>): S? {
        // First match in list order, or null when none.
        val ret = mSprites.filterIsInstance(spriteClass)
        if (ret.isNotEmpty()) {
            return ret[0]
        }
        return null
    }

    override fun record(op: ActionRecorder) {
        mUndoQueue.push(op)
    }

    /**
     * The layer panel gets the sprites, or is emptied when there are none.
     */
    private fun notifyLayers() {
        if (mSprites.isEmpty()) mLayerOperator?.clearSprites() else mLayerOperator?.setSprites(mSprites)
    }

    fun setFactory(sprite: SpriteEditorController) {
        mFactory = sprite
        // Attached to this scene but never added to mSprites.
        sprite.attachTo(this)
        invalidate()
    }
}
