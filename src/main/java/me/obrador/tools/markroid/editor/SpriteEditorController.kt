/*
 * Turns touch gestures into new sprites, using the handler registered for the current SpriteData,
 * while drawn as a dimmed overlay. Intents set the data and start a session, replace the data,
 * cancel or confirm. A touch-down starts a path. Each move recomputes the bounds, creates the
 * sprite once the bounds reach 1x1 and then updates it. On touch-up the gesture is dropped, sent
 * to the text input, or confirmed. touchState, currentSource and pendingSprite are shared by all
 * of these steps, and confirming resets the first and clears the last.
 */
package me.obrador.tools.markroid.editor

import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.text.TextPaint
import android.view.MotionEvent
import android.view.View
import me.obrador.tools.markroid.core.Editor.EditorCenter
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.brush.StrokeStyle
import me.obrador.tools.markroid.plugin.bottom.EditorFuncBottomView
import me.obrador.tools.markroid.plugin.bottom.newViewerModeIntent
import me.obrador.tools.markroid.sprite.BaseDrawView
import me.obrador.tools.markroid.sprite.Sprite
import me.obrador.tools.markroid.sprite.action.ActionRecorder
import me.obrador.tools.markroid.sprite.action.impl.DetachSpriteAction
import me.obrador.tools.markroid.util.Logger
import me.obrador.tools.markroid.widget.input.EditorInputView
import me.obrador.tools.markroid.widget.input.OnInputListener

/**
 * handle the logic of sprite editor
 *
 * @property center main project data
 * @property handlers registered editors for every tool
 */
class SpriteEditorController(
        center: EditorCenter,
        private val handlers: HandlerRegistry,
        private val inputView: EditorInputView?
): BaseDrawView(center), OnInputListener {

    companion object {
        private val TAG = SpriteEditorController::class.java.simpleName
    }

    /**
     * Gates drawing and touch capture. startEditing sets it and only cancelCreate clears it, so a
     * confirmed sprite leaves the session active for the next gesture.
     */
    private var active = false

    private val touchState = TouchState()

    /**
     * Dashed outline for the touch bounds: 2dp wide, 8dp dashes with 4dp gaps.
     */
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = dpToPx(2).toFloat()
        pathEffect = DashPathEffect(floatArrayOf(dpToPx(8).toFloat(), dpToPx(4).toFloat()), 0f)
        color = Color.BLACK
    }
    private val textPaint = TextPaint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        textSize = dpToPx(18).toFloat()
    }

    private var lastAction: String? = null

    /**
     * data for the current working sprite
     */
    private var currentSource: SpriteData? = null

    /**
     * working sprite(the sprite that is in the building process)
     */
    private var pendingSprite: Sprite? = null

    val isActive: Boolean
        get() = active

    /**
     * update text-sprite state(and show the input view if necessary)
     */
    private fun updateInputState() {
        // A tap with no drag, or bounds still inverted from reset(), gives a width or height of 0
        // or less. Non-stroke tools then return the bottom bar to viewer mode and drop the sprite.
        // Strokes keep their path.
        if (touchState.bounds.width() <= 0 || touchState.bounds.height() <= 0) {
            if (currentSource !is StrokeStyle) {
                sendIntent(EditorFuncBottomView::class.java, newViewerModeIntent())
                cancelCreate()
            }
            return
        }
        // Filled data goes to text entry. Other non-stroke data is confirmed at once. Stroke data
        // waits for an action_confirm intent.
        currentSource?.run {
            if (isFilled) {
                //for text sprite
                //show the input view
                inputView?.onInputListener = this@SpriteEditorController
                inputView?.visibility = View.VISIBLE
                inputView?.setText("")
                inputView?.focusInput()
                inputView?.hideKeyboard()
            } else if (this !is StrokeStyle) {
                //confirm the sprite directly
                confirmSprite(this)
            }
        }
    }

    /**
     * hide the input view
     */
    private fun hideInput() {
        inputView?.onInputListener = null
        inputView?.visibility = View.GONE
        inputView?.clearFocus()
        inputView?.hideInputKeyboard()
        // onInput calls this and then confirmSprite, so a text entry sends result 1001 followed by
        // 1000.
        sendResult(1001)
    }

    private fun cancelCreate() {
        // The sprite was added to the scene during a move, so it must be removed here or it would
        // stay visible.
        pendingSprite?.let{ scene?.removeSprite(it) }
        pendingSprite = null
        active = false
        hideInput()
        invalidateScene()
        Logger.debug(TAG, "cancel create sprite")
    }

    private fun startEditing() {
        active = true
        // Inverts the bounds and creates the path list. Before the first reset, paths is null and
        // touchState.addPoint keeps no paths.
        touchState.reset()
        invalidateScene()
    }

    override fun onSizeChanged(w: Int, h: Int) {
        super.onSizeChanged(w, h)
        updateLayout(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        if (!active) return
        super.onDraw(canvas)
        // Black at alpha 85 of 255 dims everything below the overlay.
        canvas.drawARGB(85, 0, 0, 0)
        // Strokes draw no bounds rectangle, because their extent comes from the path.
        if (currentSource !is StrokeStyle) {
            canvas.drawRect(touchState.bounds, strokePaint)
        }
    }

    override fun onDrawBackground(canvas: Canvas) {
        //nothing to draw
    }

    override fun canHandleTouch(x: Float, y: Float): Boolean {
        return active
    }

    override fun isBlocking(): Boolean = true

    override fun onTouchEvent(event: MotionEvent) {
        // Without data from a prior intent, every touch is ignored.
        currentSource ?: return
        val curX = event.x
        val curY = event.y

        when(event.actionMasked) {
            // Each down adds a new path tagged with the current data, so one session can collect
            // several strokes. The first updateBounds call sees a zero-size drag.
            MotionEvent.ACTION_DOWN -> {
                touchState.downX = curX
                touchState.downY = curY
                //start a new touch path
                currentSource?.let{ touchState.addPoint(it, curX, curY) }
                touchState.curX = curX
                touchState.curY = curY
                currentSource?.let { source ->
                    handlers.getHandler(source)?.updateBounds(touchState, source)
                }
            }
            // With SpriteHandlerBase bounds and a default ratio, a down at (100,100) followed by a
            // move to (60,140) gives left 60, top 100, right 100, bottom 140.
            MotionEvent.ACTION_MOVE -> {
                touchState.curX = curX
                touchState.curY = curY
                //extend the touch path
                touchState.lastPath?.addPoint(curX, curY)
                currentSource?.let { source ->
                    handlers.getHandler(source)?.updateBounds(touchState, source)
                }
                //let the tool create sprite if necessary
                if (pendingSprite == null
                        && touchState.bounds.width() >= 1
                        && touchState.bounds.height() >= 1) {
                    var sprite: Sprite? = null
                    currentSource?.let { source ->
                        sprite = handlers.getHandler(source)
                                ?.createSprite(center, source, touchState)
                    }
                    sprite?.let{ scene?.addSprite(it) }
                    pendingSprite = sprite
                }
                // Also runs on the move that created the sprite, so the sprite matches the bounds
                // right away.
                currentSource?.let { source ->
                    handlers.getHandler(source)
                            ?.updateSprite(pendingSprite, source, touchState)
                }
            }
            MotionEvent.ACTION_UP -> {
                touchState.curX = curX
                touchState.curY = curY
                currentSource?.let { source ->
                    handlers.getHandler(source)?.updateBounds(touchState, source)
                }
                updateInputState()
            }
        }
        // Every event redraws, including unmatched actions such as ACTION_CANCEL.
        invalidateScene()
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        lastAction = intent.action
        // Cancel and confirm return early, so they never change currentSource.
        when (intent.action) {
            "action_cancel" -> {
                cancelCreate()
                return
            }
            "action_confirm" -> {
                confirmSprite(currentSource)
                return
            }
        }
        
        // Any other intent overwrites currentSource first. An update intent has no "data" extra,
        // so it briefly nulls the data. An intent with neither extra leaves it null and disables
        // touches.
        currentSource = intent.getParcelableExtra("data")
        if (currentSource != null) {
            startEditing()
            return
        }

        // Swaps the data mid-session without resetting touches or creating a new sprite.
        intent.getParcelableExtra<SpriteData>("action_update_data")?.let {
            currentSource = it
            invalidateScene()
        }
    }

    /**
     * Stores the typed text in the shared data object, then confirms with it.
     */
    override fun onInput(content: String) {
        currentSource?.text = content
        hideInput()
        //confirm the text sprite
        confirmSprite(currentSource)
    }

    /**
     * confirm the working sprite(and execute a [DetachSpriteAction] on it)
     */
    private fun confirmSprite(source: SpriteData?) {
        // The handler finishes the sprite first, then the text is cleared on the same object so
        // the next text sprite starts empty.
        source?.run {
            handlers.getHandler(source)?.finishSprite(pendingSprite, source, touchState)
            //clear the text
            this.text = ""
        }
        // The attached sprite is only recorded, so undo detaches it.
        pendingSprite?.let {
            ActionRecorder(it).apply {
                push(DetachSpriteAction())
            }.let { recorder ->
                scene?.record(recorder)
            }
        }
        // active stays true, so the next gesture builds another sprite from the same data.
        pendingSprite = null
        sendResult(1000)
        touchState.reset()
        invalidateScene()
    }
}
