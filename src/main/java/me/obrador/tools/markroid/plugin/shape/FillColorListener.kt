/*
 * Pushes a newly picked fill color into the shape plugin: stores it, recolors the panel icon, then
 * re-sends the shape settings and refreshes.
 */
package me.obrador.tools.markroid.plugin.shape

import me.obrador.tools.markroid.plugin.common.color.EditorColorSelectorView

class FillColorListener(private val plugin: ShapePlugin) : EditorColorSelectorView.OnColorChangeListener {

    override fun onColorChanged(color: Int) {
        plugin.fillColor = color
        plugin.shapeIcon.setFillColor(color)
        plugin.execute()
        plugin.refresh()
    }
}
