/*
 * Draws a filled and outlined oval or rectangle for a shape sprite. It reads the colours, stroke
 * width and shape type from its ShapeSource on every draw, so changes to that object show at the
 * next redraw.
 */
package me.obrador.tools.markroid.graphic.tool.shape

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import me.obrador.tools.markroid.core.Editor.EditorCenter
import me.obrador.tools.markroid.editor.ShapeType
import me.obrador.tools.markroid.sprite.BaseDrawView

class ShapeSprite(center: EditorCenter,
                  width: Int,
                  height: Int,
                  private var source: ShapeSource) : BaseDrawView(center) {

    private val paint = Paint()
    private val shapeBounds = RectF()

    init {
        setSize(width, height)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        canvas.save()

        // Shapes are drawn in the sprite's local space, from 0,0 to width,height, and the matrix
        // places them in the scene.
        canvas.concat(matrix)

        shapeBounds.set(0f, 0f, width.toFloat(), height.toFloat())
        when (source.shape) {
            ShapeType.Round -> {
                paint.style = Paint.Style.FILL
                paint.color = source.getFillColor()
                canvas.drawOval(shapeBounds, paint)

                paint.style = Paint.Style.STROKE
                paint.color = source.getStrokeColor()
                // Dividing by scale keeps the outline the same width on screen: a 12 px stroke at
                // scale 2 becomes 6 local units, which are drawn as 12 px.
                paint.strokeWidth = source.getStrokeWidth() / scale
                canvas.drawOval(shapeBounds, paint)
            }
            ShapeType.Rect -> {
                paint.style = Paint.Style.FILL
                paint.color = source.getFillColor()
                canvas.drawRect(shapeBounds, paint)

                paint.style = Paint.Style.STROKE
                paint.color = source.getStrokeColor()
                paint.strokeWidth = source.getStrokeWidth() / scale
                canvas.drawRect(shapeBounds, paint)
            }
        }

        canvas.restore()
    }
}
