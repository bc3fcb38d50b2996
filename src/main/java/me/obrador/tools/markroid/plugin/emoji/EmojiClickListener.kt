/*
 * Routes clicks from the emoji pager, on either the recent header or a picker page, back into
 * EmojiPlugin. Each select listener reports one tap as two clicks: first the sprite drawable, then
 * the emoji entity. The sprite puts the emoji into the editor and the entity is handed to
 * emojiStore.
 */
package me.obrador.tools.markroid.plugin.emoji

import android.view.View
import me.obrador.tools.markroid.plugin.emoji.drawable.EmojiSpriteDrawable
import me.obrador.tools.markroid.plugin.emoji.entity.EmojiEntity
import me.obrador.tools.widget.viewpager.HeaderPagerAdapter

class EmojiClickListener(
    private val holder: EmojiPlugin
) : HeaderPagerAdapter.OnHeaderAndItemClickListener {
    override fun onHeaderOrItemClick(view: View, header: Int, target: Any?) {
        when (target) {
            is EmojiSpriteDrawable -> {
                // Set before execute, which reads selectedEmoji to build the sprite intent; it is
                // also what getIcon returns.
                holder.selectedEmoji = target
                holder.execute()
                holder.hidePanel()
                holder.refresh()
            }
            is EmojiEntity -> {
                // A null target, as sent for a tap past the recent list's end, matches no branch
                // and is ignored.
                holder.emojiStore.addEmoji(target)
            }
        }
    }

    override fun onItemClick(view: View, position: Int, target: Any?) {
        when (target) {
            is EmojiSpriteDrawable -> {
                holder.selectedEmoji = target
                holder.execute()
                holder.hidePanel()
                holder.refresh()
            }
            is EmojiEntity -> {
                holder.emojiStore.addEmoji(target)
            }
        }
    }

}
