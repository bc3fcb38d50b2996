/*
 * Hosts the shape tool panel: it keeps the current shape type, fill color, border color and border
 * width, and builds the selector views that edit them. Each listener writes one field, updates
 * shapeIcon, and calls execute then refresh. execute packs all four fields into a new ShapeSource
 * and sends it to SpriteEditorController; cancel sends a cancel intent there. The fields outlive
 * the views, so a newly created panel is seeded from them.
 */
package me.obrador.tools.markroid.plugin.shape

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.graphic.tool.shape.ShapeSource
import me.obrador.tools.markroid.editor.ShapeType
import me.obrador.tools.markroid.editor.SpriteEditorController
import me.obrador.tools.markroid.editor.SpriteIntents
import me.obrador.tools.markroid.plugin.common.color.EditorColorSelectorView
import me.obrador.tools.markroid.plugin.common.line.SquareThumbDrawable
import me.obrador.tools.markroid.plugin.common.shape.EditorShapeSelectorView
import me.obrador.tools.markroid.plugin.base.PluginPanel
import me.obrador.tools.widget.seekbar.ValueRangeSeekBar

class ShapePlugin(center: Editor.EditorCenter) : PluginPanel(center) {

    /**
     * View references are null until createContent runs, which is why every use goes through a
     * safe call.
     */
    private var shapeSelector: EditorShapeSelectorView? = null
    private var fillColorSelector: EditorColorSelectorView? = null

    private var borderWidthSeekBar: ValueRangeSeekBar? = null
    private var borderColorSelector: EditorColorSelectorView? = null

    /**
     * Settings written by the listeners and read by execute; their defaults also seed shapeIcon
     * below.
     */
    internal var shape = ShapeType.Rect

    internal var borderWidth = dpToPx(4).toFloat()
    internal var fillColor = EditorColorSelectorView.defaultFillColor()
    internal var borderColor = EditorColorSelectorView.defaultStrokeColor()

    /**
     * Built from the initial field values; after that the listeners keep it in step by calling its
     * setters next to each field write.
     */
    internal val shapeIcon = ShapeIconDrawable(shape, fillColor, borderColor)

    override fun getTitle(): Int = R.string.app_editor_label_shape

    /**
     * The same instance is returned every time, so setter changes made by the listeners show in
     * the panel's icon.
     */
    override fun getIcon(): Drawable = shapeIcon

    override fun createContent(parent: ViewGroup): View  {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.app_layout_editor_plugin_shape, parent, false)
        shapeSelector = view.findViewById(R.id.app_v_editor_plugin_shape_selector)
        shapeSelector?.setOnShapeChangeListener(ShapeSelectListener(this))
        // Each selector is set to the stored value, so reopening the panel shows the last choice
        // instead of the view's default.
        shapeSelector?.selectShape(shape)

        fillColorSelector = view.findViewById(R.id.app_v_editor_plugin_shape_fill_color_selector)
        fillColorSelector?.setOnColorChangeListener(FillColorListener(this))
        fillColorSelector?.selectColor(fillColor)

        borderWidthSeekBar = view.findViewById(R.id.app_sb_editor_plugin_shape_border_width)
        // The range starts at 0, the value that BorderWidthListener treats as no border, and goes
        // up to 20 dp in 1 px steps; the dpToPx(4) default lies inside it.
        borderWidthSeekBar?.setRange(0f, dpToPx(20).toFloat(), 1f)

        borderWidthSeekBar?.setRangeThumb(SquareThumbDrawable())
        borderWidthSeekBar?.onValueChangeListener = BorderWidthListener(this)
        borderWidthSeekBar?.setCurrentValue(borderWidth)

        borderColorSelector = view.findViewById(R.id.app_v_editor_plugin_shape_border_color_selector)
        borderColorSelector?.setOnColorChangeListener(BorderColorListener(this))
        borderColorSelector?.selectColor(borderColor)
        return view
    }

    /**
     * A fresh ShapeSource is built on every call from the current fields, so each listener change
     * sends the full settings and not just the value that changed.
     */
    override fun execute() {
        val data = ShapeSource().also {
            it.shape = shape
            it.setFillColor(fillColor)
            it.setStrokeColor(borderColor)
            it.setStrokeWidth(borderWidth)
        }
        sendIntent(SpriteEditorController::class.java, SpriteIntents.newSpriteIntent(data))
    }

    override fun cancel() {
        sendIntent(SpriteEditorController::class.java, SpriteIntents.cancelIntent())
    }
}
