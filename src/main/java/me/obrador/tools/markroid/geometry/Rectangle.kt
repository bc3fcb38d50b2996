/*
 * A four-cornered polygon that stays correct after rotation or skew, with helpers for its centre,
 * its edge midpoints and moving its corners along its own edges. setBounds orders the corners
 * top-left, bottom-left, bottom-right, top-right, and the index pairs passed to updateCorner
 * follow that order.
 */
package me.obrador.tools.markroid.geometry

class Rectangle: Polygon(4) {

    fun setBounds(left: Float, top: Float, right: Float, bottom: Float) {
        coords[0] = left; coords[1] = top;
        coords[2] = left; coords[3] = bottom;
        coords[4] = right; coords[5] = bottom;
        coords[6] = right; coords[7] = top;
    }

    fun getXAt(index: Int): Float {
        return coords[index * 2]
    }

    fun getYAt(index: Int): Float {
        return coords[index * 2 + 1]
    }

    /**
     * The average of the four corners, which is the centre of any parallelogram, rotated or not.
     */
    val centerX: Float
        get() {
            var sum = 0F
            for(index in 0 until vertexCount) {
                sum += getXAt(index)
            }
            return sum / vertexCount
        }

    val centerY: Float
        get() {
            var sum = 0F
            for(index in 0 until vertexCount) {
                sum += getYAt(index)
            }
            return sum / vertexCount
        }

    /**
     * Edge index runs from corner index to the next corner, wrapping from 3 to 0; after setBounds,
     * edge 0 is the left edge.
     */
    fun getEdgeMidX(index: Int): Float {
        val nextIndex = (index + 1) % vertexCount
        return (coords[index * 2] + coords[nextIndex * 2]) / 2
    }

    fun getEdgeMidY(index: Int): Float {
        val nextIndex = (index + 1) % vertexCount
        return (coords[index * 2 + 1] + coords[nextIndex * 2 + 1]) / 2
    }

    fun inset(insetX: Float, insetY: Float) {
        // Each corner moves along the directions to its two neighbours as they stood before the
        // inset, so the rectangle stays correct after rotation or skew.
        val source = Rectangle().apply { copyFrom(this@Rectangle) }
        // index0 is the neighbour along the top or bottom edge and takes insetX, and index1 is the
        // neighbour along the side and takes insetY. Positive values push corners away from their
        // neighbours: bounds 0,0,100,50 with (10,5) put corner 0 at (-10,-5) and corner 2 at
        // (110,55).
        updateCorner(source, 0, 3, insetX, 1, insetY)
        updateCorner(source, 1, 2, insetX, 0, insetY)
        updateCorner(source, 2, 1, insetX, 3, insetY)
        updateCorner(source, 3, 0, insetX, 2, insetY)
    }

    fun insetInto(insetX: Float, insetY: Float, rectangle: Rectangle) {
        rectangle.copyFrom(this)
        rectangle.inset(insetX, insetY)
    }

    private fun updateCorner(source: Rectangle, index: Int, index0: Int, offset0: Float, index1: Int, offset1: Float) {
        // Corners are read from the unmoved source, so corners updated earlier don't feed later
        // calls.
        val vector = Vector(source.getXAt(index), source.getYAt(index))
        val vec0 = Vector(vector.x, vector.y,
            source.getXAt(index0), source.getYAt(index0))
        val vec1 = Vector(vector.x, vector.y,
            source.getXAt(index1), source.getYAt(index1))
        vec0.normalize()
        vec1.normalize()
        vec0.scale(offset0)
        vec1.scale(offset1)
        vec0.add(vec1)
        vector.add(vec0)
        coords[index * 2] = vector.x
        coords[index * 2 + 1] = vector.y
    }
}
