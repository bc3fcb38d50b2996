/*
 * Reports a recent-header tap to the adapter as two clicks tagged with the header index, sprite
 * first and then entity; both are null for taps past the list's end.
 */
package me.obrador.tools.markroid.plugin.emoji

import me.obrador.tools.markroid.plugin.emoji.drawable.EmojiSpriteDrawable
import me.obrador.tools.markroid.plugin.emoji.entity.EmojiEntity

class RecentSelectListener(
    private val view: EmojiRecentView,
    private val adapter: EmojiPagerAdapter,
    private val position: Int
) : EmojiRecentView.OnSelectListener {

    override fun onSelect(sprite: EmojiSpriteDrawable?, entity: EmojiEntity?) {
        adapter.dispatchItemClick(view, position, sprite)
        adapter.dispatchItemClick(view, position, entity)
    }
}
