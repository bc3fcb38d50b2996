/*
 * Brush tool that starts a new sprite with the current stroke settings and shows a panel for
 * changing them. execute sends a new-sprite intent and opens the panel. The listener classes write
 * color, size or style back into this object and call submitBrush, which sends an update intent
 * for the same sprite. The three sub-panels for color, size and style share one close bar and one
 * divider, and the show methods make exactly one of them visible at a time. cancel sends only the
 * cancel intent; hiding the panel is left to the caller.
 */
package me.obrador.tools.markroid.plugin.brush

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.plugin.base.PluginPanel
import me.obrador.tools.markroid.plugin.bottom.EditorFuncBottomView
import me.obrador.tools.markroid.plugin.bottom.newViewerModeIntent
import me.obrador.tools.markroid.plugin.common.color.EditorColorSelectorView
import me.obrador.tools.markroid.plugin.common.color.EditorColorView
import me.obrador.tools.markroid.plugin.common.line.EditorSizeView
import me.obrador.tools.markroid.brush.StrokeStyle
import me.obrador.tools.markroid.editor.PenMode
import me.obrador.tools.markroid.editor.SpriteEditorController
import me.obrador.tools.markroid.editor.cancelIntent
import me.obrador.tools.markroid.editor.newSpriteIntent
import me.obrador.tools.markroid.editor.updateSpriteIntent
import me.obrador.tools.markroid.util.ResourceUtil
import me.obrador.tools.markroid.widget.ViewPluginCloseBar
import me.obrador.tools.widget.seekbar.ValueRangeSeekBar

class BrushPlugin(center: Editor.EditorCenter) : PluginPanel(center) {

    private var cancelButton: View? = null
    private var confirmButton: View? = null

    internal var colorView: EditorColorView? = null
    internal var sizeView: EditorSizeView? = null
    internal var styleView: ImageView? = null

    private var closeBar: ViewPluginCloseBar? = null

    private var colorSelector: EditorColorSelectorView? = null
    private var sizeSeekBar: ValueRangeSeekBar? = null
    private var styleSelector: View? = null
    private var normalStyleButton: View? = null
    private var penStyleButton: View? = null

    private var divider: View? = null

    /**
     * Current stroke color. createContent copies it into the color button and the selector, so a
     * color chosen earlier is still shown when the panel is rebuilt.
     */
    internal var color = EditorColorSelectorView.defaultColor()

    /**
     * Width in pixels. The default is 8dp converted to pixels, so on a density-2 screen it is 16.
     */
    internal var size = dpToPx(8).toFloat()
    /**
     * Current pen mode. It is changed only by NormalStyleListener and PenStyleListener.
     */
    internal var style = PenMode.Normal

    override fun getTitle() = R.string.app_editor_label_brush

    override fun hasSpacer() = false

    override fun hasCloseBar() = false

    /**
     * Collapses all sub-panels along with the shared close bar and divider. The main buttons stay
     * visible.
     */
    internal fun hideAllPanels() {
        colorSelector?.visibility = View.GONE
        sizeSeekBar?.visibility = View.GONE
        styleSelector?.visibility = View.GONE
        closeBar?.visibility = View.GONE
        divider?.visibility = View.GONE
    }

    /**
     * Each show method sets all five views, so switching from one sub-panel to another needs no
     * hide call in between.
     */
    internal fun showColorPanel() {
        colorSelector?.visibility = View.VISIBLE
        sizeSeekBar?.visibility = View.GONE
        styleSelector?.visibility = View.GONE
        closeBar?.visibility = View.VISIBLE
        divider?.visibility = View.VISIBLE
    }

    internal fun showStylePanel() {
        colorSelector?.visibility = View.GONE
        sizeSeekBar?.visibility = View.GONE
        styleSelector?.visibility = View.VISIBLE
        closeBar?.visibility = View.VISIBLE
        divider?.visibility = View.VISIBLE
    }

    internal fun showSizePanel() {
        colorSelector?.visibility = View.GONE
        sizeSeekBar?.visibility = View.VISIBLE
        styleSelector?.visibility = View.GONE
        closeBar?.visibility = View.VISIBLE
        divider?.visibility = View.VISIBLE
    }

    /**
     * Builds the same StrokeStyle as execute but sends it as an update, so the change applies to
     * the sprite that execute started instead of beginning a new one.
     */
    internal fun submitBrush() {
        val style = StrokeStyle()
        style.width = size
        style.color = color
        style.mode = this.style

        sendIntent(SpriteEditorController::class.java, updateSpriteIntent(style))
    }

    /**
     * The sprite is requested before the panel is shown, so the panel's controls act on a sprite
     * that already exists.
     */
    override fun execute() {
        val style = StrokeStyle()
        style.width = size
        style.color = color
        style.mode = this.style

        sendIntent(SpriteEditorController::class.java, newSpriteIntent(style))

        showPanel()
    }

    /**
     * Only discards the sprite on the editor controller; the panel stays open unless the caller
     * hides it.
     */
    override fun cancel() {
        sendIntent(SpriteEditorController::class.java, cancelIntent())
    }

    override fun getIcon(): Drawable {
        return ResourceUtil.getDrawable(R.drawable.app_ic_editor_brush)!!
    }

    /**
     * Clicking the panel area drops the brush: the sprite is cancelled and the bottom bar switches
     * back to viewer mode.
     */
    override fun onPanelClick() {
        super.onPanelClick()
        cancel()
        sendIntent(EditorFuncBottomView::class.java, newViewerModeIntent())
    }

    /**
     * Inflates the panel and attaches one listener object per control, each holding this plugin.
     * Every view reference stays null until this runs, and the safe calls make the panel methods
     * do nothing before that.
     */
    override fun createContent(parent: ViewGroup): View {
        val contentView = LayoutInflater.from(parent.context).inflate(R.layout.app_layout_editor_plugin_brush, parent, false)
        cancelButton = contentView.findViewById(R.id.app_btn_editor_brush_cancel)
        cancelButton?.setOnClickListener(CancelBrushListener(this))

        confirmButton = contentView.findViewById(R.id.app_btn_editor_brush_confirm)
        confirmButton?.setOnClickListener(ConfirmBrushListener(this))

        colorView = contentView.findViewById(R.id.app_btn_editor_brush_color)
        colorView?.setOnClickListener(OpenColorPanelListener(this))
        colorView?.setColor(color)

        colorSelector = contentView.findViewById(R.id.app_v_editor_brush_color_selector)
        colorSelector?.selectColor(color)
        colorSelector?.setOnColorChangeListener(ColorSelectedListener(this))

        sizeView = contentView.findViewById(R.id.app_btn_editor_brush_width)
        sizeView?.setOnClickListener(OpenSizePanelListener(this))

        sizeSeekBar = contentView.findViewById(R.id.app_sb_editor_brush_width)
        // Width range runs from 0 to 32dp in pixels with a step of 1, so a width of 0 can be
        // chosen; at density 2 the upper bound is 64.
        sizeSeekBar?.setRange(0F, dpToPx(32).toFloat(), 1F)
        sizeSeekBar?.onValueChangeListener = SizeChangedListener(this)
        sizeSeekBar?.setCurrentValue(size)

        styleView = contentView.findViewById(R.id.app_btn_editor_brush_style)
        styleView?.setOnClickListener(OpenStylePanelListener(this))

        styleSelector = contentView.findViewById(R.id.app_v_editor_brush_style_selector)

        normalStyleButton = contentView.findViewById(R.id.app_v_editor_brush_style_normal)
        normalStyleButton?.setOnClickListener(NormalStyleListener(this))

        penStyleButton = contentView.findViewById(R.id.app_v_editor_brush_style_pen)
        penStyleButton?.setOnClickListener(PenStyleListener(this))

        closeBar = contentView.findViewById(R.id.app_btn_editor_brush_close)
        closeBar?.close?.setOnClickListener(HidePanelsListener(this))

        divider = contentView.findViewById(R.id.app_v_editor_brush_divider)

        return contentView
    }

}
