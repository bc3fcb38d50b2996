/*
 * Same delivery as NotifyListenerTask, reaching the cache through the AddEmojiTask that posted it.
 */
package me.obrador.tools.markroid.plugin.emoji.cache

internal class NotifyReloadTask(private val task: AddEmojiTask) : Runnable {

    override fun run() {
        task.cache.listener?.onLoaded(task.cache.items)
    }

}
