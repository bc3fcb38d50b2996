/*
 * Keeps one shared Context for code that has none; init must run before get, since reading the
 * unset lateinit field throws.
 */
package me.obrador.tools.markroid.util

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object AppContextProvider {
    private lateinit var sAppContext: Context

    fun get(): Context {
        return sAppContext
    }

    fun init(context: Context) {
        sAppContext = context
    }
}
