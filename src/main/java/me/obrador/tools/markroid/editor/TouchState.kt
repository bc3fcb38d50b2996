package me.obrador.tools.markroid.editor

import android.graphics.RectF

/**
 * stores data for user touches
 *
 * @param bounds bounds of the sprite, calculated from user touch
 *
 * @see SpriteHandler
 * @see PayloadPath
 */
class TouchState {

    val bounds = RectF()

    var lastPath: PayloadPath<SpriteData>? = null
        private set

    var downX = 0f
    var downY = 0f

    var curX = 0f
    var curY = 0f

    var paths: ArrayList<PayloadPath<SpriteData>>? = null
        private set

    /**
     * Until reset runs, paths is null and addPoint records nothing.
     */
    fun reset() {
        bounds.left = Float.MAX_VALUE
        bounds.top = Float.MAX_VALUE
        bounds.right = Float.MIN_VALUE
        bounds.bottom = Float.MIN_VALUE
        downX = 0f
        downY = 0f
        curX = 0f
        curY = 0f
        paths = ArrayList()
        lastPath = null
    }

    /**
     * Always starts a new path and makes it lastPath; moves then extend this path.
     */
    fun addPoint(source: SpriteData, x: Float, y: Float) {
        val path = PayloadPath<SpriteData>()
        path.data = source
        path.addPoint(x, y)
        paths?.add(path)
        lastPath = path
    }
}
