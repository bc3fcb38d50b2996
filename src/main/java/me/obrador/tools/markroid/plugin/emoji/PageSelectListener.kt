/*
 * Forwards a picker tap as two clicks that carry the page's position: the sprite first and then
 * the entity. EmojiClickListener therefore inserts the emoji before it stores the entity.
 */
package me.obrador.tools.markroid.plugin.emoji

import me.obrador.tools.markroid.plugin.emoji.drawable.EmojiSpriteDrawable
import me.obrador.tools.markroid.plugin.emoji.entity.EmojiEntity

class PageSelectListener(
    private val view: EmojiPickerView,
    private val adapter: EmojiPagerAdapter,
    private val position: Int
): EmojiPickerView.OnSelectListener {

    override fun onSelect(sprite: EmojiSpriteDrawable?, emojiEntity: EmojiEntity) {
        EmojiPagerAdapter.notifyItemClicked(adapter, view, position, sprite)
        EmojiPagerAdapter.notifyItemClicked(adapter, view, position, emojiEntity)
    }

}
