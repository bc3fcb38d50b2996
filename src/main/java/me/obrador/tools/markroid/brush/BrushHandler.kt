/*
 * Builds freehand brush sprites from touch input. While a stroke is drawn, each touch point widens
 * the shared bounds in TouchState by the stroke width on every side. The sprite is created at the
 * size of those bounds. When the touch ends, it is resized and re-offset to the final bounds
 * before it is queued for refresh.
 */
package me.obrador.tools.markroid.brush

import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.editor.SpriteData
import me.obrador.tools.markroid.editor.SpriteHandlerBase
import me.obrador.tools.markroid.editor.TouchState
import me.obrador.tools.markroid.sprite.BaseSprite
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.util.ResourceUtil

class BrushHandler : SpriteHandlerBase<StrokeStyle, BrushSprite>() {
    override fun updateBounds(touchInfo: TouchState, source: SpriteData) {
        val bounds = touchInfo.bounds
        // The full width is used as the margin on each side, not half of it; a data source that is
        // not a StrokeStyle adds no margin. For example, with curX 100 and width 10, a left bound
        // of 95 becomes 90.
        val size = if (source is StrokeStyle) source.width else 0f
        with(touchInfo) {
            if (curX - size < bounds.left) bounds.left = curX - size
            if (curX + size > bounds.right) bounds.right = curX + size
            if (curY - size < bounds.top) bounds.top = curY - size
            if (curY + size > bounds.bottom) bounds.bottom = curY + size
        }
    }

    override fun generateId(index: Int): String {
        return ResourceUtil.getString(R.string.app_editor_label_brush) + "-$index"
    }

    override fun buildSprite(
        center: Editor.EditorCenter,
        source: StrokeStyle,
        touchInfo: TouchState
    ): BaseSprite {
        val bounds = touchInfo.bounds
        return BrushSprite(center, bounds.width().toInt(), bounds.height().toInt(), touchInfo.paths)
            .also {
                // Traces are stored in editor coordinates. Offsetting by the negative of the
                // top-left corner lets BrushSprite translate them into its own bitmap.
                it.setOffset(-bounds.left, -bounds.top)
                it.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom)
            }
    }

    override fun onSpriteFinished(sprite: BrushSprite, source: StrokeStyle, touchInfo: TouchState) {
        super.onSpriteFinished(sprite, source, touchInfo)
        with(touchInfo.bounds) {
            sprite.also {
                // Size, offset and bounds are set again because updateBounds may have widened the
                // bounds after buildSprite ran.
                it.setSize(width().toInt(), height().toInt())
                it.setOffset(-left, -top)
                it.setBounds(this)

                // This runs after the final sizing above, so the queued task sees the final size
                // and offset.
                it.scheduleRefresh()
            }
        }
    }
}
