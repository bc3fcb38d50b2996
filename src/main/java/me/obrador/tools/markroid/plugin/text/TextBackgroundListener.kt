/*
 * Pushes a newly picked background color into the text plugin and its icon, then re-sends the text
 * settings and refreshes the panel.
 */
package me.obrador.tools.markroid.plugin.text

import me.obrador.tools.markroid.plugin.common.color.EditorColorSelectorView

class TextBackgroundListener(private val plugin: TextPlugin) : EditorColorSelectorView.OnColorChangeListener {

    override fun onColorChanged(color: Int) {
        plugin.backgroundColor = color
        plugin.textIcon.setBackgroundColor(color)
        plugin.execute()
        plugin.refresh()
    }
}
