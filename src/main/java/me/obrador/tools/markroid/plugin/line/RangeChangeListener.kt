/*
 * Stores the slider value as the line width, then sends the style again and refreshes the host.
 */
package me.obrador.tools.markroid.plugin.line

import me.obrador.tools.widget.seekbar.ValueRangeSeekBar

class RangeChangeListener(private val plugin: LinePlugin)
    : ValueRangeSeekBar.OnValueChangeListener {

    override fun onValueChanged(value: Float) {
        plugin.strokeWidth = value

        plugin.execute()
        plugin.refresh()
    }
}
