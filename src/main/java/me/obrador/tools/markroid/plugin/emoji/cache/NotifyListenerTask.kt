package me.obrador.tools.markroid.plugin.emoji.cache

/**
 * Runs on the thread AppExecutors.post targets and hands the listener the current items.
 */
internal class NotifyListenerTask(private val outer: EmojiCache) : Runnable {

    override fun run() {
        outer.listener?.onLoaded(outer.items)
    }

}
