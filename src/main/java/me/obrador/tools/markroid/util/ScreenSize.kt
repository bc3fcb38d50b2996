/*
 * Reads the display size once, on first use of the object, and caches it. From API 17 the real
 * size is used, including system bars such as the navigation bar. Older devices report only the
 * area the app can use. Cached values do not swap when the device later rotates.
 */
package me.obrador.tools.markroid.util

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager

object ScreenSize {
    private val size: Point

    init {
        val manager = AppContextProvider.get().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        size = Point()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            manager.defaultDisplay.getRealSize(size)
        } else {
            manager.defaultDisplay.getSize(size)
        }
    }

    val height: Int
        get() = size.y

    val width: Int
        get() = size.x
}
