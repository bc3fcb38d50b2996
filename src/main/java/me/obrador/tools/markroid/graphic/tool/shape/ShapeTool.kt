/*
 * Handles touch input for the shape tool: it names each sprite and builds a ShapeSprite over the
 * touched area with the current ShapeSource. While the gesture moves, it resizes the sprite to
 * follow the touched bounds.
 */
package me.obrador.tools.markroid.graphic.tool.shape

import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.core.Editor.EditorCenter
import me.obrador.tools.markroid.editor.SpriteHandlerBase
import me.obrador.tools.markroid.editor.TouchState
import me.obrador.tools.markroid.sprite.BaseSprite
import me.obrador.tools.markroid.util.ResourceUtil

class ShapeTool : SpriteHandlerBase<ShapeSource, ShapeSprite>() {

    override fun generateId(id: Int): String =
            "${ResourceUtil.getString(R.string.app_editor_label_shape)}-$id"

    /**
     * The sprite keeps this source object itself, not a copy, and reads its style on each draw.
     */
    override fun buildSprite(center: EditorCenter, source: ShapeSource, touchInfo: TouchState): BaseSprite =
            ShapeSprite(center, touchInfo.bounds.width().toInt(), touchInfo.bounds.height().toInt(), source).apply {
                setBounds(touchInfo.bounds.left, touchInfo.bounds.top, touchInfo.bounds.right, touchInfo.bounds.bottom)
            }

    override fun onSpriteChanged(sprite: ShapeSprite, source: ShapeSource, touchInfo: TouchState) {
        sprite.apply {
            setSize(touchInfo.bounds.width().toInt(), touchInfo.bounds.height().toInt())
            setBounds(touchInfo.bounds)
        }
    }
}
