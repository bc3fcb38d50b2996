/*
 * Resizes a drawable sprite uniformly about its origin point, by the ratio of the pointer's
 * distance from that origin after and before a drag. For example, moving from 50px to 100px away
 * gives ratio 2, which doubles baseWidth and baseHeight.
 */
package me.obrador.tools.markroid.sprite

import android.graphics.Canvas
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.geometry.GeometryHelper

abstract class ScaleSprite(center: Editor.EditorCenter) : BaseDrawView(center) {

    override fun scaleByDrag(handle: Int, x0: Float, y0: Float, x1: Float, y1: Float): Boolean {
        val cx = originPoint.x
        val cy = originPoint.y
        val d0 = GeometryHelper.distance(cx, cy, x0, y0)
        val d1 = GeometryHelper.distance(cx, cy, x1, y1)
        val ratio = d1 / d0
        if (ratio > 0) {
            setSize(Math.round(baseWidth * ratio), Math.round(baseHeight * ratio))
            // The origin was saved before setSize, so this shifts the sprite back if resizing
            // moved its origin.
            translate(cx - originPoint.x, cy - originPoint.y)
            return true
        }
        return false
    }

    abstract val canvas: Canvas?
}
