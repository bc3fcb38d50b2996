/*
 * Hosts the text tool panel: it keeps the current text color, text size and background color, and
 * builds the selector views that edit them. Each listener writes one field, calls execute and
 * refresh, and updates textIcon when the change shows there. execute packs the fields into a new
 * TextSource and sends it to SpriteEditorController; cancel sends a cancel intent there. The
 * fields outlive the views, so each new panel is seeded from them.
 */
package me.obrador.tools.markroid.plugin.text

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.graphic.tool.text.TextSource
import me.obrador.tools.markroid.editor.SpriteEditorController
import me.obrador.tools.markroid.editor.SpriteIntents
import me.obrador.tools.markroid.plugin.common.color.EditorColorSelectorView
import me.obrador.tools.markroid.plugin.base.PluginPanel
import me.obrador.tools.widget.seekbar.ValueRangeSeekBar

class TextPlugin(center: Editor.EditorCenter) : PluginPanel(center) {

    /**
     * These stay null until createContent runs, so every access uses a safe call.
     */
    private var textColorSelector: EditorColorSelectorView? = null
    private var textSizeSeekBar: ValueRangeSeekBar? = null
    private var backgroundColorSelector: EditorColorSelectorView? = null

    /**
     * Kept as a float in pixels to match the seek bar; execute cuts it to an Int, so 18.7 becomes
     * 18.
     */
    internal var textSize = dpToPx(18).toFloat()
    internal var textColor = EditorColorSelectorView.defaultStrokeColor()
    internal var backgroundColor = EditorColorSelectorView.defaultBackgroundColor()
    /**
     * The icon shows only the two colors, not the size.
     */
    internal val textIcon = TextIconDrawable(textColor, backgroundColor)

    override fun getTitle(): Int = R.string.app_editor_label_text

    override fun getIcon(): Drawable  = textIcon

    override fun createContent(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.app_layout_editor_plugin_text, parent, false)
        textColorSelector = view.findViewById(R.id.app_v_editor_plugin_text_color_selector)
        textColorSelector?.setOnColorChangeListener(TextColorListener(this))
        // Seeding each control from the stored field keeps earlier choices when the panel is built
        // again.
        textColorSelector?.selectColor(textColor)


        textSizeSeekBar = view.findViewById(R.id.app_sb_editor_plugin_text_size)
        // The size ranges from 12 to 30 dp and the step is 1 dp, all converted with dpToPx, the same
        // unit as the default size.
        textSizeSeekBar?.setRange(dpToPx(12).toFloat(), dpToPx(30).toFloat(), dpToPx(1).toFloat())
        // The thumb draws a letter sized by the seek bar value, so the thumb previews the text
        // size.
        textSizeSeekBar?.setRangeThumb(TextSizeThumb())
        textSizeSeekBar?.onValueChangeListener = TextSizeListener(this)
        textSizeSeekBar?.setCurrentValue(textSize)

        backgroundColorSelector = view.findViewById(R.id.app_v_editor_plugin_text_background_color_selector)
        backgroundColorSelector?.setOnColorChangeListener(TextBackgroundListener(this))
        backgroundColorSelector?.selectColor(backgroundColor)
        return view
    }

    /**
     * A new TextSource built from all current fields is sent on each change, so the editor always
     * receives a complete set of settings.
     */
    override fun execute() {
        val data = TextSource().also {
            it.setTextColor(textColor)
            it.setTextSize(textSize.toInt())
            it.setBackgroundColor(backgroundColor)
        }
        sendIntent(SpriteEditorController::class.java, SpriteIntents.newSpriteIntent(data))
    }

    override fun cancel() {
        sendIntent(SpriteEditorController::class.java, SpriteIntents.cancelIntent())
    }
}
