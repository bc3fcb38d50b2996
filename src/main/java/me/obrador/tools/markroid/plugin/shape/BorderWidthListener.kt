/*
 * Applies a seek bar border width to the shape plugin and toggles the icon border on whether the
 * width is zero, then re-sends and refreshes.
 */
package me.obrador.tools.markroid.plugin.shape

import me.obrador.tools.widget.seekbar.ValueRangeSeekBar

class BorderWidthListener(private val plugin: ShapePlugin) : ValueRangeSeekBar.OnValueChangeListener {

    override fun onValueChanged(width: Float) {
        plugin.borderWidth = width

        // a zero width hides the border in the icon
        if (plugin.borderWidth == 0f) {
            plugin.shapeIcon.setBorderVisible(false)
        } else {
            plugin.shapeIcon.setBorderVisible(true)
        }

        // The icon keeps its own fixed stroke; the chosen width reaches the editor only through
        // the borderWidth that execute reads.
        plugin.execute()
        plugin.refresh()
    }
}
