/*
 * Draws and hit-tests the editing frame around a transformed sprite: outline edges, optional dots
 * at edge midpoints, corner points, a rotate button and a close button. layoutHandles must run
 * before draw or any hit test. It fills boundary from the given rectangle through insetInto with
 * half the stroke width, and places the close and rotate buttons 32dp along the line from the
 * midpoints of edges 3 and 1 to the centre. The two index arrays decide which corners and
 * midpoints are drawn and accepted by hit tests. While dragging, the rotate button is drawn at the
 * drag point.
 */
package me.obrador.tools.markroid.sprite

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.geometry.Rectangle
import me.obrador.tools.markroid.geometry.Vector
import me.obrador.tools.markroid.util.ResourceUtil

class TransformHandles(private var closeCallback: TransformHandles.Callback?) : Drawer {

    /**
     * The last drag position; draw uses it in place of the rotate button's rest position while
     * dragging.
     */
    private var cx: Float = 0f
    private var cy: Float = 0f
    private val strokeWidth: Float = dpToPx(2).toFloat()
    private val boundary: Rectangle = Rectangle()
    private val paint: Paint = Paint()

    // resources
    private var closeIcon: Drawable?
    private val rotateIcon: Drawable?

    // handles
    private val touchRadius: Float = dpToPx(16).toFloat()
    /**
     * Half the icon's side, so each icon spans 24dp, centred in a button of 16dp radius.
     */
    private val iconSize: Float = dpToPx(12).toFloat()
    private val pointRadius: Float = dpToPx(8).toFloat()
    private val dotRadius: Float = dpToPx(8).toFloat()
    private val closeHandle: Vector = Vector()
    private val rotateHandle: Vector = Vector()
    private val lineHandle: Vector = Vector()
    /**
     * Corner indexes drawn as filled dots and accepted by hitPoint; the default is all four.
     */
    private var pointIndexes: IntArray = intArrayOf(0, 1, 2, 3)
    /**
     * Edge indexes whose midpoints get a dot and are accepted by hitVisiblePoint; edge i runs from
     * vertex i to vertex i+1, wrapping.
     */
    private var visibleIndexes: IntArray = intArrayOf(0, 1, 2, 3)
    private var rotatable = true
    private var dragging = false

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = strokeWidth
        paint.color = Color.BLACK
        paint.isAntiAlias = true

        closeIcon = ResourceUtil.getDrawable(R.drawable.app_ic_action_close_white)
        rotateIcon = ResourceUtil.getDrawable(R.drawable.app_ic_action_rotate)
    }

    fun setPointIndexes(pointIndexes: IntArray) {
        this.pointIndexes = pointIndexes
    }

    fun setVisibleIndexes(indexes: IntArray) {
        this.visibleIndexes = indexes
    }

    /**
     * Returns the lowest edge index whose midpoint lies within dotRadius plus 4dp (12dp), or -1
     * when none does; the order of the array does not matter.
     */
    fun hitVisiblePoint(x: Float, y: Float): Int {
        for (i in 0 until boundary.vertexCount) {
            if (this.visibleIndexes.contains(i)) {
                val cx = boundary.getEdgeMidX(i)
                val cy = boundary.getEdgeMidY(i)
                val r = dotRadius + dpToPx(4)
                if (isInsideCircle(x, y, cx, cy, r)) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Same as hitVisiblePoint, but tests corners, using pointRadius plus 4dp (12dp).
     */
    fun hitPoint(x: Float, y: Float): Int {
        for (i in 0 until boundary.vertexCount) {
            if (this.pointIndexes.contains(i)) {
                val cx = boundary.getXAt(i)
                val cy = boundary.getYAt(i)
                val r = pointRadius + dpToPx(4)
                if (isInsideCircle(x, y, cx, cy, r)) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Fires the callback only on a hit and reports whether it did, so the caller can consume the
     * touch.
     */
    fun onCloseHit(x: Float, y: Float): Boolean {
        if (hitCloseHandle(x, y)) {
            closeCallback?.onClose()
            return true
        }
        return false
    }

    private fun hitCloseHandle(x: Float, y: Float): Boolean {
        return isInsideCircle(x, y, closeHandle.x, closeHandle.y, touchRadius)
    }

    /**
     * Only the drawn rotate button follows the drag; hit tests still use rotateHandle.
     */
    fun startDrag(x: Float, y: Float) {
        dragging = true
        cx = x
        cy = y
    }

    fun setRotatable(rotatable: Boolean) {
        this.rotatable = rotatable
    }

    fun endDrag() {
        dragging = false
    }

    fun hitRotateHandle(x: Float, y: Float): Boolean {
        // Always false when rotation is disabled, even inside the circle.
        return isInsideCircle(x, y, rotateHandle.x, rotateHandle.y, touchRadius) && rotatable
    }

    fun hitTest(x: Float, y: Float) = hitCloseHandle(x, y)
            || hitRotateHandle(x, y) || hitPoint(x, y) > -1 || hitVisiblePoint(x, y) > -1

    private fun isInsideCircle(x: Float, y: Float, cx: Float, cy: Float, radius: Float): Boolean {
        val dx = cx - x
        val dy = cy - y
        // Squared distances avoid a square root, and the rim counts as inside: dx=3, dy=4 hits
        // radius 5.
        return dx * dx + dy * dy <= radius * radius
    }

    fun layoutHandles(transBoundary: Rectangle) {
        val inner = 0.5f * strokeWidth
        transBoundary.insetInto(inner, inner, this.boundary)
        closeHandle.set(this.boundary.getEdgeMidX(3), this.boundary.getEdgeMidY(3))
        lineHandle.set(
                this.boundary.getEdgeMidX(3),
                this.boundary.getEdgeMidY(3),
                this.boundary.centerX,
                this.boundary.centerY)
        // Normalising and then scaling gives a fixed 32dp offset whatever the frame size.
        lineHandle.normalize()
        lineHandle.scale(dpToPx(32).toFloat())

        closeHandle.add(lineHandle)

        rotateHandle.set(this.boundary.getEdgeMidX(1), this.boundary.getEdgeMidY(1))
        lineHandle.set(
                this.boundary.getEdgeMidX(1),
                this.boundary.getEdgeMidY(1),
                this.boundary.centerX,
                this.boundary.centerY)
        lineHandle.normalize()
        lineHandle.scale(dpToPx(32).toFloat())

        rotateHandle.add(lineHandle)
    }

    override fun draw(canvas: Canvas) {
        // lines
        val n = boundary.vertexCount
        for (i in 0 until boundary.vertexCount) {
            // j wraps to 0 for the last vertex, so the outline closes: with 4 vertices the edges
            // are 0-1, 1-2, 2-3 and 3-0.
            val j = (i + 1) % n
            val x1 = boundary.coords[2 * i]
            val y1 = boundary.coords[2 * i + 1]
            val x2 = boundary.coords[2 * j]
            val y2 = boundary.coords[2 * j + 1]
            val cx = (x1 + x2) / 2
            val cy = (y1 + y2) / 2
            // The shared paint's style is reset for each shape, because the fills drawn in the
            // same loop switch it.
            paint.style = Paint.Style.STROKE
            canvas.drawLine(x1, y1, x2, y2, paint)
            if (visibleIndexes.contains(i)) {
                paint.style = Paint.Style.FILL
                canvas.drawCircle(cx, cy, dotRadius, paint)
            }
        }

        // points
        for (index in 0 until boundary.vertexCount) {
            if (pointIndexes.contains(index)) {
                val x: Float = boundary.coords[2 * index]
                val y: Float = boundary.coords[2 * index + 1]
                paint.style = Paint.Style.FILL
                canvas.drawCircle(x, y, pointRadius, paint)
            }
        }

        // rotate
        if (rotatable) {
            val rx: Float
            val ry: Float
            if (dragging) {
                rx = cx
                ry = cy
            } else {
                rx = rotateHandle.x
                ry = rotateHandle.y
            }
            paint.style = Paint.Style.FILL
            canvas.drawCircle(rx, ry, touchRadius, paint)
            // Icon bounds are centred on the button and truncated to int.
            rotateIcon?.setBounds((rx - iconSize).toInt(), (ry - iconSize).toInt(),
                    (rx + iconSize).toInt(), (ry + iconSize).toInt())
            rotateIcon?.draw(canvas)
        }

        // delete
        val rx: Float = closeHandle.x
        val ry: Float = closeHandle.y
        paint.style = Paint.Style.FILL
        canvas.drawCircle(rx, ry, touchRadius, paint)
        closeIcon?.setBounds((rx - iconSize).toInt(), (ry - iconSize).toInt(),
                (rx + iconSize).toInt(), (ry + iconSize).toInt())
        closeIcon?.draw(canvas)
    }

    /**
     * Receives close-button taps from onCloseHit.
     */
    interface Callback {

        fun onClose()
    }
}
