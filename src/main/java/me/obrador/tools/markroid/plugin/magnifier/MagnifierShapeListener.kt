package me.obrador.tools.markroid.plugin.magnifier

import me.obrador.tools.markroid.editor.ShapeType
import me.obrador.tools.markroid.plugin.common.shape.EditorShapeSelectorView

class MagnifierShapeListener(private val owner: MagnifierPlugin) : EditorShapeSelectorView.OnShapeChangeListener {
    override fun onShapeChanged(shape: ShapeType) {
        // The panel field and the icon are updated together; the icon only learns of the shape
        // through this call.
        owner.shape = shape
        owner.iconDrawable.setShape(shape)
        owner.execute()
        owner.refresh()
    }
}
