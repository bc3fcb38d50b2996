package me.obrador.tools.markroid.plugin.emoji

import me.obrador.tools.markroid.plugin.emoji.drawable.EmojiSpriteDrawable
import me.obrador.tools.markroid.plugin.emoji.entity.EmojiEntity

class PageSelectListener(
    private val v: EmojiPickerView,
    private val adapter: EmojiPagerAdapter,
    private val p: Int
): EmojiPickerView.OnSelectListener {

    /**
     * Sprite first, then entity. The click listener inserts on the drawable and adds to the recent
     * store on the entity.
     */
    override fun onSelect(sprite: EmojiSpriteDrawable?, emojiEntity: EmojiEntity) {
        EmojiPagerAdapter.updateView(adapter, v, p, sprite)
        EmojiPagerAdapter.updateView(adapter, v, p, emojiEntity)
    }

}
