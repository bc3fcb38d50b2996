/*
 * Creates a MagnifierSprite from the touch bounds for a gesture and resizes it as the gesture
 * changes. Style values are passed only at creation, with the style's scale used as the zoom
 * factor. onSpriteChanged updates only the size and bounds, leaving colour, stroke width, zoom and
 * shape as they were.
 */
package me.obrador.tools.markroid.magnifier

import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.editor.SpriteHandlerBase
import me.obrador.tools.markroid.editor.TouchState
import me.obrador.tools.markroid.sprite.BaseSprite
import me.obrador.tools.markroid.util.ResourceUtil

class MagnifierTool : SpriteHandlerBase<MagnifierStyle, MagnifierSprite>() {
    override fun generateId(index: Int): String {
        val name = ResourceUtil.getString(R.string.app_editor_label_magnifier)
        return "$name-$index"
    }

    override fun buildSprite(
        center: Editor.EditorCenter,
        source: MagnifierStyle,
        touchInfo: TouchState
    ): BaseSprite {
        val bounds = touchInfo.bounds
        return MagnifierSprite(
            center,
            bounds.width().toInt(), bounds.height().toInt(),
            source.scale, source.color, source.width, source.shape
        ).also {
            it.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom)
        }
    }

    override fun onSpriteChanged(sprite: MagnifierSprite, source: MagnifierStyle, touchInfo: TouchState) {
        val bounds = touchInfo.bounds
        sprite.setSize(bounds.width().toInt(), bounds.height().toInt())
        sprite.setBounds(bounds)
    }

}
