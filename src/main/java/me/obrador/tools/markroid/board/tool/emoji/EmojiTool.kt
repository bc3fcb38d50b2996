/*
 * Builds an EmojiSprite for each EmojiSource placed by touch, and on later touch changes sets the
 * sprite to the raw touch bounds with no ratio applied.
 */
package me.obrador.tools.markroid.board.tool.emoji

import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.editor.SpriteHandlerBase
import me.obrador.tools.markroid.editor.TouchState
import me.obrador.tools.markroid.sprite.BaseSprite
import me.obrador.tools.markroid.core.Editor.EditorCenter
import me.obrador.tools.markroid.util.ResourceUtil

class EmojiTool : SpriteHandlerBase<EmojiSource, EmojiSprite>() {

    override fun generateId(spriteCount: Int): String {
        return ResourceUtil.getString(R.string.app_editor_label_emoji) + "-" + spriteCount
    }

    override fun buildSprite(center: EditorCenter, source: EmojiSource, touchInfo: TouchState): BaseSprite {
        return EmojiSprite(center, source.bitmap).apply {
            val rect = touchInfo.bounds
            // Width comes from the touch but height from the ratio: width 200 and ratio 0.5 give
            // bottom = top + 100, whatever the touch height.
            setBounds(
                rect.left, rect.top, rect.right, rect.top + rect.width() * source.ratio
            )
        }
    }

    override fun onSpriteChanged(sprite: EmojiSprite, source: EmojiSource, touchInfo: TouchState) {
        sprite.setBounds(touchInfo.bounds)
    }
}
