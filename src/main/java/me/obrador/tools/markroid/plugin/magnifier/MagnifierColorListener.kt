/*
 * Copies a picked colour to the plugin and to its icon drawable, then re-sends the magnifier style
 * and refreshes the panel.
 */
package me.obrador.tools.markroid.plugin.magnifier

import me.obrador.tools.markroid.plugin.common.color.EditorColorSelectorView

class MagnifierColorListener(private val owner: MagnifierPlugin) : EditorColorSelectorView.OnColorChangeListener {
    override fun onColorChanged(color: Int) {
        owner.color = color
        owner.iconDrawable.setPaintColor(color)
        owner.execute()
        owner.refresh()
    }
}
