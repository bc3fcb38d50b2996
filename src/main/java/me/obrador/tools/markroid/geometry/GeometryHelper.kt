package me.obrador.tools.markroid.geometry

import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * Helper for geometry calculating
 */
object GeometryHelper {
    /**
     * Returns the distance of point A and B
     */
    fun distance(ax: Float, ay: Float, bx: Float, by: Float): Float {
        val dx = bx - ax
        val dy = by - ay
        return sqrt(dx * dx + dy * dy)
    }

    /**
     * Returns the cross product of vector A-O and the normalized vector B-O
     */
    fun angleAt(ax: Float, ay: Float, bx: Float, by: Float, ox: Float, oy: Float): Float {
        // Both vectors are taken relative to O, so the result is the signed area spanned by OA and
        // the unit vector OB.
        val oa = Vector(ax, ay, ox, oy)
        val ob = Vector(bx, by, ox, oy)
        // Only OB is normalized, so the result scales with the length of OA; a zero-length OB
        // divides by zero and yields NaN.
        ob.normalize()
        return oa.cross(ob)
    }

    /**
     * Returns the angle increasing if you rotate from the segment(ax, ay, bx, by)
     * to the segment(ax, ay, cx, cy).
     */
    fun angleBetweenSegments(ax: Float, ay: Float, bx: Float, by: Float, cx: Float, cy: Float): Float {
        // Both segments start at A, so this is the signed turn from AB to AC, in degrees within
        // [-180, 180].
        return segmentAngleDelta(ax, ay, bx, by, ax, ay, cx, cy)
    }

    private fun segmentAngleDelta(
        ax: Float, ay: Float, bx: Float, by: Float, cx: Float, cy: Float, ex: Float, ey: Float): Float {
        // Each angle is taken from the second point toward the first, in degrees.
        val angle1 = Math.toDegrees(atan2(ay - by, ax - bx).toDouble()).toFloat()
        val angle2 = Math.toDegrees(atan2(cy - ey, cx - ex).toDouble()).toFloat()
        return normalizeAngleDelta(angle1, angle2)
    }

    private fun normalizeAngleDelta(angle1: Float, angle2: Float): Float {
        val a1 = angle1 % 360F
        var a2 = angle2 % 360F
        // Shifting the difference by one full turn keeps the shortest turn; for example, 170 to
        // -170 gives -340, which becomes 20.
        a2 -= a1
        if(a2 < -180) a2 += 360F
        else if(a2 > 180) a2 -= 360F
        return a2
    }
}
