/*
 * Holds an ordered list of points that callers such as BezierCurve read by index.
 */
package me.obrador.tools.markroid.geometry

/**
 * A list of points that connected by lines.
 */
open class DotPath {

    protected val dotList: ArrayList<Point> = ArrayList()

    val pointCount: Int
        get() = dotList.size

    fun getX(index: Int) = dotList[index].x
    fun getY(index: Int) = dotList[index].y

    open fun addPoint(x: Float, y: Float) {
        dotList.add(Point(x, y))
    }

    fun getPoint(index: Int): Point {
        return dotList[index]
    }

    /**
     * Appends the other path's Point objects themselves, so both paths share them.
     */
    fun addPath(path: DotPath) {
        dotList.addAll(path.dotList)
    }
}
