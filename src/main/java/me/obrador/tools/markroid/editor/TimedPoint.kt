package me.obrador.tools.markroid.editor

import me.obrador.tools.markroid.geometry.Point

/**
 * used to save user touch data(with timestamp)
 *
 * @property timestamp time stamp of the action
 *
 * @see TouchState
 * @see PayloadPath
 */
class TimedPoint(  x: Float, y: Float,
        val timestamp: Long
): Point(x, y)
