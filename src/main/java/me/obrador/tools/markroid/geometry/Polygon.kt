/*
 * Keeps vertices as flat x,y pairs and maps them through an Android Matrix.
 */
package me.obrador.tools.markroid.geometry

import android.graphics.Matrix

abstract class Polygon(val vertexCount: Int): Shape {
    val coords: FloatArray
    init {
        coords = FloatArray(vertexCount * 2)
    }

    /**
     * Copies as many values as the source holds, so the source must not have more vertices.
     */
    fun copyFrom(polygon: Polygon) {
        for(i in polygon.coords.indices) coords[i] = polygon.coords[i]
    }

    fun mapFrom(polygon: Polygon, matrix: Matrix) {
        matrix.mapPoints(coords, polygon.coords)
    }

    open fun transform(matrix: Matrix) {
        matrix.mapPoints(coords)
    }
}
