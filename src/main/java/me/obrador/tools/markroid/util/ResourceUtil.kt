/*
 * Reads strings, dimensions, drawables and colours from the Context held by AppContextProvider, so
 * code without a Context can use resources. Each call fetches that context again. ContextCompat
 * covers API-level differences for drawables and colours.
 */
package me.obrador.tools.markroid.util

import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

object ResourceUtil {

    fun getDimensionPixelSize(res: Int): Int {
        val resource = AppContextProvider.get().resources
        return resource.getDimensionPixelSize(res)
    }

    fun getString(res: Int): String {
        return AppContextProvider.get().getString(res)
    }

    fun getDrawable(res: Int): Drawable? {
        return ContextCompat.getDrawable(AppContextProvider.get(), res)
    }

    fun getColor(res: Int): Int {
        return ContextCompat.getColor(AppContextProvider.get(), res)
    }
}
