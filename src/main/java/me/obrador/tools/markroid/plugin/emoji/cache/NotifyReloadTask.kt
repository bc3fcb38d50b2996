package me.obrador.tools.markroid.plugin.emoji.cache

/**
 * Notifies the cache's listener after an AddEmojiTask has changed the items.
 */
internal class NotifyReloadTask(private val outer: AddEmojiTask) : Runnable {

    override fun run() {
        outer.outer.listener?.onLoaded(outer.outer.items)
    }

}
