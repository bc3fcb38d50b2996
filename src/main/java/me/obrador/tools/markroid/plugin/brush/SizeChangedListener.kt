/*
 * Seek bar callback: each value it reports becomes the brush width, updates the size preview and
 * resubmits the style.
 */
package me.obrador.tools.markroid.plugin.brush

import me.obrador.tools.widget.seekbar.ValueRangeSeekBar

class SizeChangedListener(private val owner: BrushPlugin) : ValueRangeSeekBar.OnValueChangeListener {

    override fun onValueChanged(value: Float) {
        owner.size = value
        owner.sizeView?.setSize(value)
        owner.submitBrush()
    }

}
