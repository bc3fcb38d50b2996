/*
 * Base thumb drawable holding a float that ValueRangeSeekBar sets on each progress change, for
 * subclasses to read while drawing.
 */
package me.obrador.tools.widget.seekbar

import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

abstract class RangeThumbDrawable : Drawable() {

    private var value: Float = 0f

    protected fun getValue(): Float {
        return value
    }

    fun setValue(value: Float) {
        this.value = value
    }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }
}
