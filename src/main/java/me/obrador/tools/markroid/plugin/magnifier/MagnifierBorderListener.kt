/*
 * Listens to the border-width seek bar. It stores the value on the plugin and switches the icon
 * outline off at zero, then re-sends the magnifier style and refreshes the panel.
 */
package me.obrador.tools.markroid.plugin.magnifier

import me.obrador.tools.widget.seekbar.ValueRangeSeekBar

class MagnifierBorderListener(private val owner: MagnifierPlugin) : ValueRangeSeekBar.OnValueChangeListener {
    override fun onValueChanged(value: Float) {
        owner.borderWidth = value
        // A zero border hides the outline on the icon
        if (owner.borderWidth == 0F)
            owner.iconDrawable.setStrokeEnabled(false)
        else
            owner.iconDrawable.setStrokeEnabled(true)
        owner.execute()
        owner.refresh()
    }
}
