/*
 * Handles touch input for the pixel tool: it names each sprite and builds a PixelSprite over the
 * touched area. When the gesture ends, it resizes the sprite to the final bounds and freezes it so
 * that it starts drawing the mosaic.
 */
package me.obrador.tools.markroid.graphic.tool.pixel

import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.core.Editor.EditorCenter
import me.obrador.tools.markroid.editor.SpriteHandlerBase
import me.obrador.tools.markroid.editor.TouchState
import me.obrador.tools.markroid.sprite.BaseSprite
import me.obrador.tools.markroid.util.ResourceUtil

class PixelTool: SpriteHandlerBase<PixelSource, PixelSprite>() {

    override fun generateId(id: Int): String =
            "${ResourceUtil.getString(R.string.app_editor_label_pixel)}-$id"

    override fun buildSprite(center: EditorCenter, source: PixelSource, touchInfo: TouchState): BaseSprite =
            PixelSprite(center, touchInfo.bounds.width().toInt(), touchInfo.bounds.height().toInt(), source).apply {
                setBounds(touchInfo.bounds)
            }

    override fun onSpriteFinished(sprite: PixelSprite, source: PixelSource, touchInfo: TouchState) {
        super.onSpriteFinished(sprite, source, touchInfo)
        sprite.apply {
            // Bounds are truncated to whole pixels, so a 120.7 by 80.2 area gives a 120 by 80
            // sprite.
            setSize(touchInfo.bounds.width().toInt(), touchInfo.bounds.height().toInt())
            setBounds(touchInfo.bounds)
            freeze()
        }
    }
}
