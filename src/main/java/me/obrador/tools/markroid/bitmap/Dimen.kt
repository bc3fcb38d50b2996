package me.obrador.tools.markroid.bitmap

import me.obrador.tools.markroid.util.AppContextProvider
import me.obrador.tools.widget.DensityUtils

/**
 * Convert dp to px.
 */
fun dpToPx(dp : Int) : Int {
    // Converts through the float version using the application context density.
    return dpToPxFloat(dp.toFloat())
}

/**
 * Convert px to dp.
 */
fun pxToDp(px : Int) : Int {
    return pxToDpFloat(px.toFloat())
}

/**
 * Convert dp to px exactly.
 */
fun dpToPxFloat(dp : Float) : Int {
    // Needs AppContextProvider.init to have run before the first call.
    return DensityUtils.dpToPx(AppContextProvider.get(), dp)
}

fun pxToDpFloat(px: Float): Int {
    return (px / AppContextProvider.get().resources.displayMetrics.density).toInt()
}
