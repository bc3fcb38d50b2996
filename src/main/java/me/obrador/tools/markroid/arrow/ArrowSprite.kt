/*
 * Draws a straight arrow inside an editor sprite box: a stroked shaft from a tail point to a head
 * point, capped by a filled triangular head. The start and target points are kept in the box's
 * local coordinates, and updateLayout maps them through the sprite matrix into tailPoint and
 * headPoint, which draw reads. ArrowTool creates the sprite and calls setHandles with the two
 * corners that hold the ends. Dragging one of those corners goes through scaleByDrag, which
 * re-spans the box around the other, fixed end.
 */
package me.obrador.tools.markroid.arrow

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.geometry.Point
import me.obrador.tools.markroid.geometry.Vector
import me.obrador.tools.markroid.sprite.BaseDrawView

class ArrowSprite(
    center: Editor.EditorCenter,
    width: Int, height: Int,
    startPoint: Point, targetPoint: Point,
    source: ArrowStyle
) : BaseDrawView(center) {

    private val style: ArrowStyle = source
    /**
     * startPoint and targetPoint stay in local box coordinates, while tailPoint and headPoint hold
     * their matrix-mapped copies and are the only ones draw uses.
     */
    private val startPoint = Point(0f, 0f)
    private val tailPoint = Point(0f, 0f)
    private val targetPoint = Point(0f, 0f)
    private val headPoint = Point(0f, 0f)
    private val paint: Paint
    /**
     * Each wing of the head sits 30 degrees off the shaft direction and is twice the stroke width
     * long, so a 4 px stroke gives 8 px wings.
     */
    private val headAngle = (Math.PI / 6).toFloat()
    private val headLength = (style.width * 2)

    private var startHandle = 0
    private var endHandle = 0

    init {
        // The arrow starts with no visible handles and no rotate handle; setHandles later enables
        // only the two end corners.
        handles.setVisibleIndexes(IntArray(0))
        handles.setRotatable(false)
        paint = Paint().also {
            it.isAntiAlias = true
            it.style = Paint.Style.STROKE
            it.strokeWidth = style.width
            it.color = style.color
        }
        setSize(width, height)
        setStartPoint(startPoint)
        setTargetPoint(targetPoint)
    }

    /**
     * The mapped copy is seeded too, so the arrow can be drawn before the next updateLayout maps
     * it.
     */
    fun setStartPoint(point: Point) {
        startPoint.copyFrom(point)
        tailPoint.copyFrom(point)
    }

    fun setTargetPoint(point: Point) {
        targetPoint.copyFrom(point)
        headPoint.copyFrom(point)
    }

    /**
     * These are corner indexes as found by ArrowTool, and scaleByDrag accepts only these two
     * handles and returns false for any other.
     */
    fun setHandles(start: Int, end: Int) {
        startHandle = start
        endHandle = end
        handles.setPointIndexes(intArrayOf(startHandle, endHandle))
    }

    override fun updateLayout() {
        super.updateLayout()
        tailPoint.mapFrom(startPoint, matrix)
        headPoint.mapFrom(targetPoint, matrix)
    }

    override fun scaleByDrag(
        handle: Int,
        x0: Float, y0: Float,
        x1: Float, y1: Float
    ): Boolean {
        // The opposite end of the arrow stays fixed while the dragged corner moves
        val px: Float
        val py: Float
        when (handle) {
            startHandle -> {
                px = headPoint.x
                py = headPoint.y
            }
            endHandle -> {
                px = tailPoint.x
                py = tailPoint.y
            }
            else -> return false
        }
        when (handle) {
            0 -> dragHandle(x1, y1, px, py)
            1 -> dragHandle(x1, py, px, y1)
            2 -> dragHandle(px, py, x1, y1)
            3 -> dragHandle(px, y1, x1, py)
        }
        // The ends follow the dragged and the fixed point inside the re-spanned box.
        val left = minOf(x1, px)
        val top = minOf(y1, py)
        val dragged = Point((x1 - left) / scale, (y1 - top) / scale)
        val fixed = Point((px - left) / scale, (py - top) / scale)
        setStartPoint(if (handle == startHandle) dragged else fixed)
        setTargetPoint(if (handle == startHandle) fixed else dragged)
        updateLayout()
        return true
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val vector =
            Vector(tailPoint.x, tailPoint.y, headPoint.x, headPoint.y)
        vector.normalize()
        val left = vector.copy().also {
            it.rotate(headAngle)
            it.scale(headLength)
        }
        val right = vector.copy().also {
            it.rotate(-headAngle)
            it.scale(headLength)
        }
        // The shaft and the head share one paint, so its style is switched between stroke and fill
        // on every draw.
        paint.style = Paint.Style.STROKE
        // The shaft runs half a wing length past headPoint along the normalized direction, which
        // is 4 px for 8 px wings.
        canvas.drawLine(
            tailPoint.x, tailPoint.y,
            headPoint.x + vector.x * headLength / 2,
            headPoint.y + vector.y * headLength / 2,
            paint
        )
        paint.style = Paint.Style.FILL
        val path = Path()
        path.moveTo(headPoint.x, headPoint.y)
        path.lineTo((headPoint.x + left.x), (headPoint.y + left.y))
        path.lineTo((headPoint.x + right.x), (headPoint.y + right.y))
        path.lineTo(headPoint.x, headPoint.y)
        canvas.drawPath(path, paint)
    }

}
