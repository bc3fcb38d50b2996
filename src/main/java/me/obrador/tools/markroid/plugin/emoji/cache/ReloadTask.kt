/*
 * Rebuilds the cache's items from all stored entities in repository order, dropping any that
 * buildItem cannot resolve, then posts NotifyListenerTask to deliver the result.
 */
package me.obrador.tools.markroid.plugin.emoji.cache

import me.obrador.tools.markroid.plugin.emoji.entity.EmojiRepository
import me.obrador.tools.markroid.util.AppExecutors

internal class ReloadTask(private val cache: EmojiCache) : Runnable {

    override fun run() {
        val emojiEntityList = EmojiRepository.getAll()
        cache.items.clear()

        emojiEntityList.forEach {
            val item = cache.buildItem(it)
            item?.run { cache.items.add(item) }
        }

        AppExecutors.post(NotifyListenerTask(cache))
    }

}
