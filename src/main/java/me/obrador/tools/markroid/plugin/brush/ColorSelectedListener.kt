/*
 * Stores a picked color on the plugin, updates the color button, and resubmits the stroke style
 * right away.
 */
package me.obrador.tools.markroid.plugin.brush

import me.obrador.tools.markroid.plugin.common.color.EditorColorSelectorView

class ColorSelectedListener(private val owner: BrushPlugin) : EditorColorSelectorView.OnColorChangeListener {

    override fun onColorChanged(color: Int) {
        owner.color = color
        owner.colorView?.setColor(color)
        owner.submitBrush()
    }

}
