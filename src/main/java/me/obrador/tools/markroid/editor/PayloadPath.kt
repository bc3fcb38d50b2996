package me.obrador.tools.markroid.editor

import android.os.SystemClock
import me.obrador.tools.markroid.geometry.DotPath

/**
 * used to save user touches(with timestamp) during screen drawing
 * with a extra payload data
 *
 * @param T the type of payload data
 *
 * @see TimedPoint
 * @see TouchState
 */
class PayloadPath<T>: DotPath() {
    /**
     * Stays null until the caller assigns a payload.
     */
    var data: T? = null

    override fun addPoint(x: Float, y: Float) {
        // Timestamps use uptimeMillis, which stops during deep sleep and is unaffected by
        // wall-clock changes, so only differences between points are meaningful.
        dotList.add(TimedPoint(x, y, SystemClock.uptimeMillis()))
    }
}
