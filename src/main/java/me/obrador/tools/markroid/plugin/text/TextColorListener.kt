/*
 * Pushes a newly picked text color into the text plugin and retints its icon, then re-sends the
 * text settings and refreshes the panel.
 */
package me.obrador.tools.markroid.plugin.text

import me.obrador.tools.markroid.plugin.common.color.EditorColorSelectorView

class TextColorListener(private val plugin: TextPlugin) : EditorColorSelectorView.OnColorChangeListener {

    override fun onColorChanged(color: Int) {
        plugin.textColor = color
        plugin.textIcon.setTextColor(color)
        plugin.execute()
        plugin.refresh()
    }
}
