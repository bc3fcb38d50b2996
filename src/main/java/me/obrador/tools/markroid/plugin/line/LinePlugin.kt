/*
 * Line tool panel that keeps the current color and stroke width and offers a color picker and a
 * size slider. execute turns these fields into an ArrowStyle and sends it to
 * SpriteEditorController as a new-sprite intent. Both listeners write back into the fields and
 * call execute, so each change sends the whole style again. cancel sends a cancel intent to the
 * same controller.
 */
package me.obrador.tools.markroid.plugin.line

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.arrow.ArrowStyle
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.bitmap.tint
import me.obrador.tools.markroid.editor.SpriteEditorController
import me.obrador.tools.markroid.editor.SpriteIntents
import me.obrador.tools.markroid.plugin.common.color.EditorColorSelectorView
import me.obrador.tools.markroid.plugin.common.line.SquareThumbDrawable
import me.obrador.tools.markroid.plugin.base.PluginPanel
import me.obrador.tools.markroid.util.ResourceUtil
import me.obrador.tools.widget.seekbar.ValueRangeSeekBar

class LinePlugin(center: Editor.EditorCenter): PluginPanel(center) {

    /**
     * Starts at 8 dp in pixels, which lies inside the slider's range of 4 to 20 dp.
     */
    internal var strokeWidth = dpToPx(8).toFloat()

    internal var color = EditorColorSelectorView.defaultColor()
    /**
     * Tinted at creation and tinted again on each color change; getIcon returns this same
     * drawable, so the host shows the new color after a refresh.
     */
    internal val arrowIcon: Drawable = ResourceUtil.getDrawable(R.drawable.app_ic_editor_arrows)!!.apply { tint(this, color) }

    private var colorSelector: EditorColorSelectorView? = null
    private var sizeSeekBar: ValueRangeSeekBar? = null

    override fun createContent(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.app_layout_editor_plugin_line, parent, false).apply {

            // Both lookups use safe calls, so a layout without these ids still builds, only
            // without the controls.
            colorSelector = findViewById<EditorColorSelectorView>(R.id.app_v_editor_plugin_line_fill_color_selector)?.apply {
                setOnColorChangeListener(ColorChangeListener(this@LinePlugin))
                selectColor(color)
            }

            sizeSeekBar = findViewById<ValueRangeSeekBar>(R.id.app_sb_editor_plugin_line_size)?.apply {
                setRange(dpToPx(4).toFloat(), dpToPx(20).toFloat(), 1f)
                setRangeThumb(SquareThumbDrawable())
                onValueChangeListener = RangeChangeListener(this@LinePlugin)
                // The controls are seeded from the stored fields, so a rebuilt panel shows the
                // current width and color.
                setCurrentValue(strokeWidth)
            }
        }

        return view
    }

    override fun cancel() {
        sendIntent(SpriteEditorController::class.java, SpriteIntents.cancelIntent())
    }

    override fun execute() {
        val sprite = ArrowStyle().apply {
            color = this@LinePlugin.color
            width = strokeWidth
        }
        sendIntent(SpriteEditorController::class.java, SpriteIntents.newSpriteIntent(sprite))
    }

    override fun getIcon() = arrowIcon

    override fun getTitle() = R.string.app_editor_label_line
}
