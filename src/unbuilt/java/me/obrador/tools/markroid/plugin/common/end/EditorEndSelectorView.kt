/*
 * A strip of four tappable icons, one for each Feature.End shape, that keeps a single shape
 * selected and reports selection changes. Each icon stores its shape in its tag and uses this view
 * as its click listener, so all taps reach onClick. onClick moves the selected state and then
 * notifies the listener. selectShape works by clicking the matching icon, so the listener is
 * notified if one is set and the shape differs from the current one.
 */
package me.obrador.tools.markroid.plugin.common.end

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.Space
import androidx.appcompat.widget.aj
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.core.factory.Feature
import me.obrador.tools.markroid.ui.DensityUtil
import me.obrador.tools.markroid.ui.DrawableUtil
import me.obrador.tools.markroid.util.ColorResolver

class EditorEndSelectorView : aj, View.OnClickListener {

    /**
     * Maps each shape to its icon so selectShape can find it, and is filled once in the
     * constructor.
     */
    private val shapeViews: HashMap<Feature.End, View> = HashMap()
    private var listener: EndSelectedListener? = null
    /**
     * Null until the first click, so no shape starts out selected.
     */
    private var selectedView: View? = null

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        c(0)

        // Call order fixes display order, and only the final call passes true, so no spacer
        // follows the Round icon.
        addShapeItem(Feature.End.Empty, R.drawable.app_ic_editor_end_shape_empty, false)
        addShapeItem(Feature.End.Triangle, R.drawable.app_ic_editor_end_shape_triangle, false)
        addShapeItem(Feature.End.Rhombus, R.drawable.app_ic_editor_end_shape_rhombus, false)
        addShapeItem(Feature.End.Round, R.drawable.app_ic_editor_end_shape_round, true)
    }

    fun setListener(listener: EndSelectedListener) {
        this.listener = listener
    }

    /**
     * A shape with no icon is silently ignored.
     */
    fun selectShape(end: Feature.End) {
        shapeViews[end]?.performClick()
    }

    override fun onClick(v: View?) {
        // Untagged views and repeat taps on the current icon return early, so the listener fires
        // only on a real change.
        if (v == null
                || v.tag !is Feature.End
                || v == selectedView) {
            return
        }

        // The old highlight is cleared before the new one is set, so at most one icon is selected.
        if (selectedView != null) {
            selectedView!!.isSelected = false
        }
        v.isSelected = true

        selectedView = v

        listener?.onEndSelected(v.tag as Feature.End)
    }

    // The last item gets no trailing spacer.
    private fun addShapeItem(end: Feature.End, iconRes: Int, isLast: Boolean) {
        // Each icon is 36dp square with 4dp padding on every side, which leaves 28dp for the
        // drawable.
        val itemSize = DensityUtil.dp2px(36f)
        val padding = DensityUtil.dp2px(4f)
        val imageView = ImageView(context)
        imageView.setPadding(padding, padding, padding, padding)
        val drawable = ColorResolver.resolveDrawable(iconRes)
        // If the drawable does not resolve, the icon stays blank but can still be clicked and
        // selected.
        if (drawable != null) {
            DrawableUtil.tint(drawable, Color.BLACK)
            imageView.setImageDrawable(drawable)
        }
        imageView.setBackgroundResource(R.drawable.app_selector_func_plugin_icon)
        imageView.tag = end
        imageView.setOnClickListener(this)
        shapeViews.put(end, imageView)
        addView(imageView, itemSize, itemSize)
        if (!isLast) {
            // An 8dp square spacer separates each icon from the next one.
            val spaceSize = DensityUtil.dp2px(8f)
            addView(Space(context), spaceSize, spaceSize)
        }
    }

    interface EndSelectedListener {
        fun onEndSelected(shape: Feature.End)
    }
}
