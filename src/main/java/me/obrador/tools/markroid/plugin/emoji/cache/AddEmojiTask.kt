/*
 * Moves an emoji to the front of the cache's recent items, reusing an existing item with the same
 * path and index or building a new one, then posts a listener notification.
 */
package me.obrador.tools.markroid.plugin.emoji.cache

import me.obrador.tools.markroid.plugin.emoji.data.EmojiItem
import me.obrador.tools.markroid.plugin.emoji.entity.EmojiEntity
import me.obrador.tools.markroid.util.AppExecutors

internal class AddEmojiTask(
    val cache: EmojiCache,
    private val emojiEntity: EmojiEntity
) : Runnable {

    override fun run() {
        var addItem: EmojiItem? = null
        val iterator = cache.items.iterator()

        while (iterator.hasNext()) {
            val candidate = iterator.next()
            if (candidate.path == emojiEntity.path && candidate.index == emojiEntity.index) {
                addItem = candidate
                // Leaving the loop here means the removal below happens after iteration, not on a
                // list changed under its live iterator.
                break
            }
        }

        addItem?.run {
            cache.items.remove(this)
        }

        if (addItem == null) {
            addItem = cache.buildItem(emojiEntity)
        }

        addItem?.run {
            cache.items.add(0, this)
        }

        AppExecutors.post(NotifyReloadTask(this))
    }

}
