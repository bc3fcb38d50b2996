package me.obrador.tools.markroid.plugin.magnifier

import me.obrador.tools.widget.seekbar.ValueRangeSeekBar

class MagnifierRatioListener(private val owner: MagnifierPlugin) : ValueRangeSeekBar.OnValueChangeListener {
    override fun onValueChanged(value: Float) {
        owner.ratio = value
        // Push the new state to the editor before refreshing the panel, so the sprite reflects the
        // ratio the thumb now shows.
        owner.execute()
        owner.refresh()
    }
}
