/*
 * Hands the cache's live items list to its listener, if one is set.
 */
package me.obrador.tools.markroid.plugin.emoji.cache

internal class NotifyListenerTask(private val cache: EmojiCache) : Runnable {

    override fun run() {
        cache.listener?.onLoaded(cache.items)
    }

}
