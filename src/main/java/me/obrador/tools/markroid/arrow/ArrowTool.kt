/*
 * Turns a touch gesture into an ArrowSprite. buildSprite creates the sprite for the gesture, and
 * onSpriteChanged reshapes that same sprite as the touch moves. Both convert the down point and
 * the current touch point into coordinates relative to the gesture bounds. They then tell the
 * sprite which corner of those bounds each end sits on.
 */
package me.obrador.tools.markroid.arrow

import android.graphics.RectF
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.editor.SpriteHandlerBase
import me.obrador.tools.markroid.editor.TouchState
import me.obrador.tools.markroid.geometry.Point
import me.obrador.tools.markroid.sprite.BaseSprite
import me.obrador.tools.markroid.util.ResourceUtil

class ArrowTool : SpriteHandlerBase<ArrowStyle, ArrowSprite>() {

    override fun generateId(index: Int): String {
        val name = ResourceUtil.getString(R.string.app_editor_label_line)
        return "$name-$index"
    }

    override fun buildSprite(
        center: Editor.EditorCenter,
        source: ArrowStyle,
        touchInfo: TouchState
    ): BaseSprite {
        val bounds = touchInfo.bounds
        // The point is made relative to the bounds' top-left, so a down point (100, 200) with
        // bounds left 100 and top 150 becomes (0, 50).
        val startPoint = Point(
            touchInfo.downX - bounds.left,
            touchInfo.downY - bounds.top
        )
        val targetPoint = Point(
            touchInfo.curX - bounds.left,
            touchInfo.curY - bounds.top
        )
        val start = findHandleIndex(bounds, touchInfo.downX, touchInfo.downY)
        val end = findHandleIndex(bounds, touchInfo.curX, touchInfo.curY)
        return ArrowSprite(
            center,
            bounds.width().toInt(), bounds.height().toInt(),
            startPoint, targetPoint,
            source
        ).also {
            it.setBounds(bounds)
            it.setHandles(start, end)
        }
    }

    /**
     * Repeats buildSprite's conversion on the existing sprite, so the ends and handle corners
     * follow the latest touch position.
     */
    override fun onSpriteChanged(sprite: ArrowSprite, source: ArrowStyle, touchInfo: TouchState) {
        val bounds = touchInfo.bounds
        val startPoint = Point(
            touchInfo.downX - bounds.left,
            touchInfo.downY - bounds.top
        )
        val targetPoint = Point(
            touchInfo.curX - bounds.left,
            touchInfo.curY - bounds.top
        )
        val start = findHandleIndex(bounds, touchInfo.downX, touchInfo.downY)
        val end = findHandleIndex(bounds, touchInfo.curX, touchInfo.curY)
        sprite.setSize(bounds.width().toInt(), bounds.height().toInt())
        sprite.setStartPoint(startPoint)
        sprite.setTargetPoint(targetPoint)
        sprite.setBounds(touchInfo.bounds)
        sprite.setHandles(start, end)
    }

    // Corner of the area the point lies on: 0 top-left, 1 bottom-left, 2 bottom-right, 3 top-right
    private fun findHandleIndex(area: RectF, x: Float, y: Float): Int {
        // The check uses exact float equality against the left and top edges. Any x not equal to
        // left counts as the right side, and any y not equal to top as the bottom. Example: x
        // equal to left with y below top gives 1.
        return when {
            x == area.left -> when (y) {
                area.top -> 0
                else -> 1
            }
            else -> when (y) {
                area.top -> 3
                else -> 2
            }
        }
    }

}
