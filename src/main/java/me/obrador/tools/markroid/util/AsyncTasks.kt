/*
 * Runs posted tasks in order on a dedicated background thread, which starts itself at construction
 * and owns its own Looper. post blocks on a latch until run has created the QueueHandler, so
 * callers may post straight after construction. Failures while waiting or posting are logged, not
 * thrown.
 */
package me.obrador.tools.markroid.util

import android.os.Handler
import android.os.Looper
import android.os.Message

import java.util.concurrent.CountDownLatch

class AsyncTasks(threadName: String) : Thread() {
    @Volatile
    private var handler: Handler? = null
    private val readyLatch = CountDownLatch(1)

    init {
        setName(threadName)
        start()
    }

    override fun run() {
        Looper.prepare()
        // Created after Looper.prepare so the handler binds to this thread's looper rather than
        // the caller's.
        handler = QueueHandler(this)
        readyLatch.countDown()
        Looper.loop()
    }

    fun dispatchMessage(inputMessage: Message) {}

    fun post(runnable: Runnable, delay: Long = 0) {
        try {
            // Wait until the looper thread has created its handler
            readyLatch.await()
            if (delay <= 0) {
                handler?.post(runnable)
            } else {
                handler?.postDelayed(runnable, delay)
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }
}
