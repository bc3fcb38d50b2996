/*
 * A 2D vector kept as a one-vertex Polygon, so its two components live in coords and a Matrix can
 * map it; most operations change it in place and return it for chaining.
 */
package me.obrador.tools.markroid.geometry

import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * When an origin is given, it stores the vector from (ox, oy) to (x, y).
 */
open class Vector(x: Float = 0F, y: Float = 0F, ox: Float = 0F, oy: Float = 0F): Polygon(1) {

    init {
        coords[0] = x - ox
        coords[1] = y - oy
    }

    val x: Float
        get() = coords[0]
    val y: Float
        get() = coords[1]

    fun set(x: Float, y: Float, ox: Float = 0F, oy: Float = 0F): Vector {
        coords[0] = x - ox
        coords[1] = y - oy
        return this
    }

    fun add(vector: Vector): Vector {
        coords[0] += vector.x
        coords[1] += vector.y
        return this
    }

    fun cross(vector: Vector): Float {
        return x * vector.y - y * vector.x
    }

    fun scale(value: Float): Vector {
        coords[0] *= value
        coords[1] *= value
        return this
    }

    /**
     * The angle is in radians, and x and y are saved first because coords[0] is overwritten before
     * y is computed.
     */
    fun rotate(angle: Float): Vector {
        val vx = x
        val vy = y
        coords[0] = cos(angle) * vx - sin(angle) * vy
        coords[1] = vx * sin(angle) + cos(angle) * vy
        return this
    }

    fun copy(): Vector {
        return Vector(x, y)
    }

    fun length(): Float {
        return sqrt(x * x + y * y)
    }

    /**
     * A zero vector gives NaN components.
     */
    fun normalize(): Vector {
        val length = length()
        coords[0] /= length
        coords[1] /= length
        return this
    }
}
