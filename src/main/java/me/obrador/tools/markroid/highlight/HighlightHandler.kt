/*
 * Creates highlight sprites at the size of the touch bounds, with those bounds as their place in
 * the editor. When the touch ends, the sprite is resized to the final bounds and made visible.
 */
package me.obrador.tools.markroid.highlight

import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.editor.SpriteHandlerBase
import me.obrador.tools.markroid.editor.TouchState
import me.obrador.tools.markroid.sprite.BaseSprite
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.util.ResourceUtil

class HighlightHandler : SpriteHandlerBase<HighlightSource, HighlightSprite>() {
    override fun generateId(index: Int): String {
        return ResourceUtil.getString(R.string.app_editor_label_highlight) + "-$index"
    }

    override fun buildSprite(
        center: Editor.EditorCenter,
        source: HighlightSource,
        touchInfo: TouchState
    ): BaseSprite {
        val bounds = touchInfo.bounds
        return HighlightSprite(center, bounds.width().toInt(), bounds.height().toInt(), source).also { it.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom) }
    }

    override fun onSpriteFinished(sprite: HighlightSprite, source: HighlightSource, touchInfo: TouchState) {
        super.onSpriteFinished(sprite, source, touchInfo)
        with(touchInfo.bounds) {
            sprite.also {
                it.setSize(width().toInt(), height().toInt())
                it.setBounds(this)

                // Until now the sprite's draw returns early, so it stays invisible while it is
                // being dragged out.
                it.markReady()
            }
        }
    }
}
