package me.obrador.tools.markroid

import android.content.Context
import me.obrador.tools.markroid.util.AppContextProvider

/**
 * The first launch is recorded in preferences, so it is reported once.
 */
object FirstLaunchChecker {

    fun isFirstLaunch(): Boolean {
        val prefs = AppContextProvider.get().getSharedPreferences("tokens", Context.MODE_PRIVATE)
        val first = !prefs.getBoolean("first_launch", false)
        if (first) {
            prefs.edit().putBoolean("first_launch", true).apply()
        }
        return first
    }
}
