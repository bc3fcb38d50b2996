/*
 * Settings panel for the magnifier tool, with controls for zoom ratio, shape, border width and
 * colour. Each control's listener writes the matching internal field here and then calls execute.
 * execute packs those fields into a new MagnifierStyle and sends it to SpriteEditorController as a
 * new-sprite intent. The shape, colour and border listeners also update iconDrawable, so the panel
 * icon previews the style. cancel sends a cancel intent instead.
 */
package me.obrador.tools.markroid.plugin.magnifier

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.core.Editor.EditorCenter
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.editor.ShapeType
import me.obrador.tools.markroid.editor.SpriteEditorController
import me.obrador.tools.markroid.editor.SpriteIntents
import me.obrador.tools.markroid.magnifier.MagnifierStyle
import me.obrador.tools.markroid.plugin.common.color.EditorColorSelectorView
import me.obrador.tools.markroid.plugin.common.line.SquareThumbDrawable
import me.obrador.tools.markroid.plugin.common.shape.EditorShapeSelectorView
import me.obrador.tools.markroid.plugin.base.PluginPanel
import me.obrador.tools.widget.seekbar.ValueRangeSeekBar

/**
 *@Desc 放大镜 插件
 */
class MagnifierPlugin(center: EditorCenter)
    : PluginPanel(center) {

    /**
     * The views are null until createContent inflates the layout, so every access is null-safe.
     */
    private var ratioSeekBar: ValueRangeSeekBar? = null
    private var shapeSelector: EditorShapeSelectorView? = null
    private var borderSeekBar: ValueRangeSeekBar? = null
    private var colorSelector: EditorColorSelectorView? = null

    /**
     * The defaults below are what the first execute sends and where the controls start.
     */
    internal var ratio: Float = 2f
    internal var shape: ShapeType = ShapeType.Round
    internal var borderWidth: Float = dpToPx(4).toFloat()
    internal var color: Int = EditorColorSelectorView.defaultColor()
    internal val iconDrawable = MagnifierDrawable(shape, color)

    override fun createContent(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.app_layout_editor_plugin_magnifier, parent, false)

        ratioSeekBar = view.findViewById(R.id.app_sb_editor_plugin_magnifier_ratio)
        // The ratio steps by 0.5 from 1.5 to 4, giving six positions. The default of 2 lies on a
        // step.
        ratioSeekBar?.setRange(1.5F, 4F, 0.5F)
        ratioSeekBar?.setRangeThumb(RatioThumbDrawable())
        ratioSeekBar?.onValueChangeListener = MagnifierRatioListener(this)
        ratioSeekBar?.setCurrentValue(ratio)

        shapeSelector = view.findViewById(R.id.app_v_editor_plugin_magnifier_shape_selector)
        shapeSelector?.setOnShapeChangeListener(MagnifierShapeListener(this))
        shapeSelector?.selectShape(shape)

        borderSeekBar = view.findViewById(R.id.app_sb_editor_plugin_magnifier_border_width)
        // Border width runs from 0, which hides the icon outline, up to 20 dp in 1 px steps.
        borderSeekBar?.setRange(0F, dpToPx(20).toFloat(), 1F)
        borderSeekBar?.setRangeThumb(SquareThumbDrawable())
        borderSeekBar?.onValueChangeListener = MagnifierBorderListener(this)
        borderSeekBar?.setCurrentValue(borderWidth)

        colorSelector = view.findViewById(R.id.app_v_editor_plugin_magnifier_color_selector)
        colorSelector?.setOnColorChangeListener(MagnifierColorListener(this))
        colorSelector?.selectColor(color)

        return view
    }

    override fun getTitle(): Int = R.string.app_editor_label_magnifier

    override fun getIcon(): Drawable = iconDrawable

    override fun cancel() {
        sendIntent(SpriteEditorController::class.java, SpriteIntents.cancelIntent())
    }

    override fun execute() {
        sendIntent(SpriteEditorController::class.java, SpriteIntents.newSpriteIntent(MagnifierStyle().apply {
            // The plugin values are qualified with this@MagnifierPlugin because, inside apply,
            // names like shape and color resolve to the style's own properties first.
            scale = this@MagnifierPlugin.ratio
            shape = this@MagnifierPlugin.shape
            color = this@MagnifierPlugin.color
            width = borderWidth
        }))
    }

}
