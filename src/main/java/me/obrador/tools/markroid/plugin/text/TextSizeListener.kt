/*
 * Stores the seek bar's text size in the text plugin, then re-sends the text settings and
 * refreshes; the icon is left as it is.
 */
package me.obrador.tools.markroid.plugin.text

import me.obrador.tools.widget.seekbar.ValueRangeSeekBar

class TextSizeListener(private val plugin: TextPlugin) : ValueRangeSeekBar.OnValueChangeListener {

    override fun onValueChanged(size: Float) {
        plugin.textSize = size
        plugin.execute()
        plugin.refresh()
    }
}
