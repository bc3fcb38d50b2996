/*
 * Handler bound to the looper of the thread that creates it; each message is forwarded to the
 * owning AsyncTasks worker.
 */
package me.obrador.tools.markroid.util

import android.os.Handler
import android.os.Message

class QueueHandler(private val worker: AsyncTasks) : Handler() {

    override fun handleMessage(msg: Message) {
        worker.dispatchMessage(msg)
    }
}
