/*
 * Seek bar that maps integer progress onto a float range given by a minimum and a step. At
 * construction the bar registers itself as its own change listener. Each progress change then
 * computes currentValue, pushes it to an optional RangeThumbDrawable and then to
 * onValueChangeListener. Call setRange before setCurrentValue, since both use the stored minimum
 * and step.
 */
package me.obrador.tools.widget.seekbar

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

class ValueRangeSeekBar : AppCompatSeekBar, SeekBar.OnSeekBarChangeListener {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Left empty so outside callers cannot replace this view as its own change listener; use
     * onValueChangeListener instead.
     */
    override fun setOnSeekBarChangeListener(l: SeekBar.OnSeekBarChangeListener?) {
    }

    interface OnValueChangeListener {
        fun onValueChanged(value: Float)
    }

    private var minValue = 0f
    private var step = 1f
    var onValueChangeListener: OnValueChangeListener? = null
    private var rangeThumb: RangeThumbDrawable? = null

    val currentValue: Float
        get() = minValue + step * progress

    init {
        // Goes through super because this class's own override of the setter does nothing.
        super.setOnSeekBarChangeListener(this)
    }

    fun setRange(min: Float, max: Float, step: Float) {
        minValue = min
        this.step = step
        // Example: min 0, max 10, step 0.5 gives max progress 20. toInt truncates, so min 0, max
        // 1, step 0.3 gives 3, a top value of 0.9.
        this.max = ((max - min) / step).toInt()
    }

    fun setRangeThumb(drawable: RangeThumbDrawable) {
        thumb = drawable
        rangeThumb = drawable
        invalidate()
    }

    fun setCurrentValue(value: Float) {
        // Truncates toward zero: value 0.7 with min 0 and step 0.5 sets progress 1.
        progress = ((value - minValue) / step).toInt()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val value = currentValue
        rangeThumb?.setValue(value)
        onValueChangeListener?.onValueChanged(value)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
