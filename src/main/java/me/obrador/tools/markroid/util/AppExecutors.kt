/*
 * Creates app-wide services once, on first access to the object: a main-thread Handler, one
 * background looper thread, a Room database and a private preferences file of one-time flags. The
 * init block reads AppContextProvider, so AppContextProvider.init must have run before anything
 * touches this object. post sends work to the main thread, and getGlobalQueue gives work to the
 * background thread.
 */
package me.obrador.tools.markroid.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper

import androidx.room.Room

import me.obrador.tools.markroid.db.MarkDatabase

object AppExecutors {

    @Volatile
    private var mainHandler: Handler

    @Volatile
    private var globalQueue: AsyncTasks

    @Volatile
    private var database: MarkDatabase

    @Volatile
    private var tokenPrefs: SharedPreferences

    init {
        mainHandler = Handler(Looper.getMainLooper())
        globalQueue = AsyncTasks("globalQueue")
        database = Room
            .databaseBuilder(AppContextProvider.get(), MarkDatabase::class.java, "markroid-db")
            .build()
        tokenPrefs = AppContextProvider.get().getSharedPreferences("tokens", Context.MODE_PRIVATE)
    }

    fun getDatabase() = database

    fun getGlobalQueue() = globalQueue

    fun post(runnable: Runnable, delay: Long = 0) {
        if (delay == 0L) {
            mainHandler.post(runnable)
        } else {
            mainHandler.postDelayed(runnable, delay)
        }
    }

    /**
     * The token is marked done before the runnable runs, so the flag is set even if the runnable
     * throws. A token already stored as true skips the runnable. apply writes the flag to disk
     * asynchronously.
     */
    fun runOnce(token: String, runnable: Runnable) {
        if (!tokenPrefs.getBoolean(token, false)) {
            tokenPrefs.edit().putBoolean(token, true).apply()
            runnable.run()
        }
    }
}
