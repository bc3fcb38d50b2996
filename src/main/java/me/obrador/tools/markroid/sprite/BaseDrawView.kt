package me.obrador.tools.markroid.sprite

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.view.MotionEvent
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.geometry.GeometryHelper
import me.obrador.tools.markroid.geometry.Point
import me.obrador.tools.markroid.geometry.Rectangle
import me.obrador.tools.markroid.sprite.action.ActionRecorder
import me.obrador.tools.markroid.sprite.action.impl.AttachSpriteAction
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * A sprite with a local box of width x height placed on the screen by a pose: the local pivot
 * [position] (the box centre) goes to the screen pivot [originPoint], scaled by [scale] and
 * rotated by [rotation] degrees. [matrix] maps local to screen coordinates.
 */
abstract class BaseDrawView(center: Editor.EditorCenter) : BaseSprite(center), BoundedSprite,
        TransformHandles.Callback {

    companion object {
        private const val TOUCH_NONE = 0
        private const val TOUCH_MOVE = 1
        private const val TOUCH_ROTATE = 2
        private const val TOUCH_SCALE = 3
    }

    val matrix: Matrix = Matrix()
    var width: Int = 0
        private set
    var height: Int = 0
        private set
    /**
     * Local pivot, the centre of the box.
     */
    val position: Point = Point(0f, 0f)
    override val originPoint: Point = Point(0f, 0f)
    var scale: Float = 1f
        private set
    override var rotation: Float = 0f
        protected set

    /**
     * Size and scale when the current handle drag started.
     */
    protected var baseWidth: Int = 0
    protected var baseHeight: Int = 0
    private var baseScale: Float = 1f

    val handles: TransformHandles = TransformHandles(this)
    private val localBoundary = Rectangle()
    private val boundary = Rectangle()

    private var touchMode = TOUCH_NONE
    private var touchHandle = -1
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f

    /**
     * Changes the local size. The top-left corner of the box stays where it is on the screen.
     */
    fun setSize(w: Int, h: Int) {
        val oldWidth = width
        val oldHeight = height
        val pts = floatArrayOf(0f, 0f)
        matrix.mapPoints(pts)
        width = w
        height = h
        position.set(w / 2f, h / 2f)
        val rel = floatArrayOf(position.x, position.y)
        Matrix().apply {
            setScale(scale, scale)
            postRotate(rotation)
        }.mapVectors(rel)
        originPoint.set(pts[0] + rel[0], pts[1] + rel[1])
        if (oldWidth != w || oldHeight != h) {
            resize(oldWidth, oldHeight, w, h)
        }
        updateLayout()
    }

    /**
     * The local size changed; offscreen content is rebuilt here.
     */
    open fun resize(oldWidth: Int, oldHeight: Int, width: Int, height: Int) {
    }

    /**
     * The scene's size changed.
     */
    override fun resize(w: Int, h: Int) {
        onSizeChanged(w, h)
    }

    open fun onSizeChanged(w: Int, h: Int) {
    }

    /**
     * Places the local box onto the rect: its centre on the rect's centre, scaled to its width.
     */
    fun setBounds(left: Float, top: Float, right: Float, bottom: Float) {
        originPoint.set((left + right) / 2, (top + bottom) / 2)
        if (width > 0 && right > left) {
            scale = (right - left) / width
        }
        updateLayout()
    }

    fun setBounds(rect: RectF) {
        setBounds(rect.left, rect.top, rect.right, rect.bottom)
    }

    open fun updateMatrix() {
        matrix.setTranslate(-position.x, -position.y)
        matrix.postScale(scale, scale)
        matrix.postRotate(rotation)
        matrix.postTranslate(originPoint.x, originPoint.y)
    }

    /**
     * Rebuilds the matrix and lays the handles out on the mapped box.
     */
    open fun updateLayout() {
        updateMatrix()
        localBoundary.setBounds(0f, 0f, width.toFloat(), height.toFloat())
        boundary.mapFrom(localBoundary, matrix)
        handles.layoutHandles(boundary)
    }

    /**
     * Makes this sprite cover a view of w x h.
     */
    fun updateLayout(w: Int, h: Int) {
        setSize(w, h)
        setBounds(0f, 0f, w.toFloat(), h.toFloat())
    }

    fun translate(dx: Float, dy: Float) {
        originPoint.set(originPoint.x + dx, originPoint.y + dy)
        updateLayout()
    }

    override fun moveTo(x: Float, y: Float) {
        originPoint.set(x, y)
        updateLayout()
    }

    override fun rotate(angle: Float) {
        rotation = angle
        updateLayout()
    }

    /**
     * Applies m after the current pose (m is a scale, rotation and translation).
     */
    fun transform(m: Matrix) {
        val pts = floatArrayOf(originPoint.x, originPoint.y)
        m.mapPoints(pts)
        val vec = floatArrayOf(1f, 0f)
        m.mapVectors(vec)
        originPoint.set(pts[0], pts[1])
        scale *= hypot(vec[0], vec[1])
        rotation += Math.toDegrees(atan2(vec[1], vec[0]).toDouble()).toFloat()
        updateLayout()
    }

    override fun hitTest(x: Float, y: Float): Boolean = canHandleTouch(x, y)

    /**
     * Inside the mapped box, or on a handle while selected.
     */
    open fun canHandleTouch(x: Float, y: Float): Boolean {
        if (isSelected() && handles.hitTest(x, y)) return true
        var positive = 0
        var negative = 0
        for (i in 0 until boundary.vertexCount) {
            val j = (i + 1) % boundary.vertexCount
            val side = GeometryHelper.angleAt(x, y, boundary.getXAt(j), boundary.getYAt(j),
                    boundary.getXAt(i), boundary.getYAt(i))
            if (side >= 0) positive++
            if (side <= 0) negative++
        }
        return positive == boundary.vertexCount || negative == boundary.vertexCount
    }

    open fun isBlocking(): Boolean = false

    fun handleTouch(event: MotionEvent) {
        onTouchEvent(event)
    }

    /**
     * The transform gesture: close handle, rotate handle, corner or edge handles, or a body drag.
     */
    open fun onTouchEvent(event: MotionEvent) {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                baseWidth = width
                baseHeight = height
                baseScale = scale
                touchHandle = -1
                touchMode = when {
                    handles.onCloseHit(x, y) -> TOUCH_NONE
                    handles.hitRotateHandle(x, y) -> TOUCH_ROTATE
                    else -> {
                        touchHandle = handles.hitPoint(x, y)
                        if (touchHandle < 0) touchHandle = handles.hitVisiblePoint(x, y)
                        if (touchHandle >= 0) TOUCH_SCALE else TOUCH_MOVE
                    }
                }
                if (touchMode == TOUCH_ROTATE) handles.startDrag(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                when (touchMode) {
                    TOUCH_MOVE -> translate(x - lastX, y - lastY)
                    TOUCH_ROTATE -> {
                        rotate(rotation + GeometryHelper.angleBetweenSegments(
                                originPoint.x, originPoint.y, lastX, lastY, x, y))
                        handles.startDrag(x, y)
                    }
                    TOUCH_SCALE -> scaleByDrag(touchHandle, downX, downY, x, y)
                }
                invalidateScene()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchMode = TOUCH_NONE
                handles.endDrag()
                invalidateScene()
            }
        }
        lastX = x
        lastY = y
    }

    /**
     * Resizes by dragging handle from (x0, y0), where the drag started, to (x1, y1). By default
     * the scale follows the distance from the pivot.
     */
    open fun scaleByDrag(handle: Int, x0: Float, y0: Float, x1: Float, y1: Float): Boolean {
        val d0 = GeometryHelper.distance(originPoint.x, originPoint.y, x0, y0)
        val d1 = GeometryHelper.distance(originPoint.x, originPoint.y, x1, y1)
        val ratio = d1 / d0
        if (ratio > 0) {
            scale = baseScale * ratio
            updateLayout()
            return true
        }
        return false
    }

    /**
     * Re-spans the box between the dragged corner and the fixed one, given as screen coordinates
     * of an unrotated box.
     */
    fun dragHandle(left: Float, top: Float, right: Float, bottom: Float) {
        setSize(max(1, (abs(right - left) / scale).roundToInt()),
                max(1, (abs(bottom - top) / scale).roundToInt()))
        moveTo((left + right) / 2, (top + bottom) / 2)
    }

    override fun draw(canvas: Canvas) {
        onDrawBackground(canvas)
        onDraw(canvas)
    }

    open fun onDrawBackground(canvas: Canvas) {
    }

    /**
     * The handles are drawn by the scene on top of every sprite, see [drawHandles].
     */
    open fun onDraw(canvas: Canvas) {
    }

    fun drawHandles(canvas: Canvas) {
        if (isSelected()) handles.draw(canvas)
    }

    override fun onSelectionChanged(selected: Boolean) {
        super.onSelectionChanged(selected)
        setEditing(selected)
    }

    open fun setEditing(editing: Boolean) {
    }

    /**
     * Frees what the sprite holds; called on detach.
     */
    open fun release() {
    }

    override fun detach() {
        super.detach()
        release()
    }

    /**
     * The close handle: removes this sprite, undoably.
     */
    override fun onClose() {
        val scene = scene ?: return
        scene.removeSprite(this)
        scene.record(ActionRecorder(this).apply { push(AttachSpriteAction()) })
    }
}
