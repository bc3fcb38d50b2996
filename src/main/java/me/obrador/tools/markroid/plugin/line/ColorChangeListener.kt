/*
 * Applies a picked color to the line plugin: it stores the color, tints the shared icon, sends the
 * style again and refreshes the host.
 */
package me.obrador.tools.markroid.plugin.line

import me.obrador.tools.markroid.bitmap.tint
import me.obrador.tools.markroid.plugin.common.color.EditorColorSelectorView

class ColorChangeListener(private val plugin: LinePlugin)
    : EditorColorSelectorView.OnColorChangeListener {

    override fun onColorChanged(color: Int) {
        plugin.color = color

        tint(plugin.arrowIcon, color)
        plugin.execute()
        plugin.refresh()
    }
}
