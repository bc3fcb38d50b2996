package me.obrador.tools.markroid.sprite

import me.obrador.tools.markroid.geometry.Point

/**
 * A sprite with a pose on the screen that can be hit-tested and moved.
 */
interface BoundedSprite : Sprite {

    /**
     * Screen pivot.
     */
    val originPoint: Point

    /**
     * Degrees.
     */
    val rotation: Float

    fun hitTest(x: Float, y: Float): Boolean

    /**
     * Puts the pivot at (x, y), absolute.
     */
    fun moveTo(x: Float, y: Float)

    /**
     * Sets the rotation, absolute.
     */
    fun rotate(angle: Float)
}
