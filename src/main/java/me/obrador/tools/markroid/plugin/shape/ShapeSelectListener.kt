/*
 * Pushes a newly chosen shape type into the shape plugin and its icon, then re-sends the shape
 * settings and refreshes the panel.
 */
package me.obrador.tools.markroid.plugin.shape

import me.obrador.tools.markroid.plugin.common.shape.EditorShapeSelectorView
import me.obrador.tools.markroid.editor.ShapeType

class ShapeSelectListener(private val plugin: ShapePlugin) : EditorShapeSelectorView.OnShapeChangeListener {

    override fun onShapeChanged(shape: ShapeType) {
        plugin.shape = shape
        plugin.shapeIcon.setShape(shape)
        plugin.execute()
        plugin.refresh()
    }
}
