package me.obrador.tools.markroid.plugin.emoji.cache

import me.obrador.tools.markroid.plugin.emoji.data.EmojiItem
import me.obrador.tools.markroid.plugin.emoji.entity.EmojiEntity
import me.obrador.tools.markroid.util.AppExecutors

internal class AddEmojiTask(
    val outer: EmojiCache,
    private val emojiEntity: EmojiEntity
) : Runnable {

    /**
     * This moves the emoji to the front of the list. An existing item with the same path and index
     * is reused, so the list holds no duplicates. A new item is built only if no match exists.
     */
    override fun run() {
        var addItem: EmojiItem? = null
        val iterator = outer.items.iterator()

        while (iterator.hasNext()) {
            val it = iterator.next()
            if (it.path == emojiEntity.path && it.index == emojiEntity.index) {
                addItem = it
                break
            }
        }

        addItem?.run {
            // The match is removed outside the loop, after iteration has finished.
            outer.items.remove(this)
        }

        if (addItem == null) {
            addItem = outer.buildItem(emojiEntity)
        }

        addItem?.run {
            outer.items.add(0, this)
        }

        AppExecutors.post(NotifyReloadTask(this))
    }

}
