/*
 * A Vector measured from the origin, with an inclusive bounds test that expects left ≤ right and
 * top ≤ bottom.
 */
package me.obrador.tools.markroid.geometry

open class Point(x: Float, y: Float): Vector(x, y) {
    fun isWithin(left: Float, top: Float, right: Float, bottom: Float): Boolean {
        return x >= left && x <= right && y >= top && y <= bottom
    }
}
