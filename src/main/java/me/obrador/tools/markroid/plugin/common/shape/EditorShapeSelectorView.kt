/*
 * A horizontal row of shape icons that acts as a single-choice selector. Each icon carries its
 * ShapeType as its tag and shares one click handler, which moves the selected state and notifies
 * the listener. selectShape simulates a click on the stored icon, so code and touch selection take
 * the same path.
 */
package me.obrador.tools.markroid.plugin.common.shape

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.LinearLayoutCompat
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.editor.ShapeType

/**
 * Items are added in code order, so a shape's position in the row follows its addShapeView call;
 * LinearLayoutCompat is the base this row extends, given horizontal orientation in init.
 */
class EditorShapeSelectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayoutCompat(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Lookup for selectShape, keyed by shape, so only the latest icon added for a shape can be
     * reached.
     */
    private val shapeViews = HashMap<ShapeType, View>()
    private var shapeChangeListener: OnShapeChangeListener? = null
    /**
     * Null until the first selection, so no icon starts highlighted unless selectShape is called.
     */
    private var selectedView: View? = null

    init {
        orientation = LinearLayout.HORIZONTAL

        addDefaultShapes()
    }

    private fun addDefaultShapes() {
        addShapeView(ShapeType.Rect,
                R.drawable.app_ic_editor_square)
        addShapeView(ShapeType.Round,
                R.drawable.app_ic_editor_circle, true)
    }

    fun selectShape(shape: ShapeType) {
        // An unknown shape is ignored; a known one goes through onClick, which also fires the
        // listener.
        shapeViews[shape]?.performClick()
    }

    fun getOnShapeChangeListener(): OnShapeChangeListener? = shapeChangeListener

    fun setOnShapeChangeListener(l: OnShapeChangeListener?) {
        shapeChangeListener = l
    }

    override fun onClick(v: View?) {
        if (v != null
                && v.tag is ShapeType
                && v != selectedView) {
            selectedView?.isSelected = false
            v.isSelected = true
            selectedView = v

            shapeChangeListener?.onShapeChanged(v.tag as ShapeType)
        }
    }

    // The last shape gets no trailing space.
    private fun addShapeView(shape: ShapeType, @DrawableRes icon: Int, last: Boolean = false) {
        // Each icon is a 36 dp square and each spacer is 8 dp, so the two shapes take 36 + 8 + 36
        // = 80 dp of width.
        val length = dpToPx(36)

        val iconView = ImageView(context)
        iconView.setImageResource(icon)
        iconView.setBackgroundResource(R.drawable.app_selector_func_plugin_icon)
        iconView.tag = shape
        iconView.setOnClickListener(this)
        shapeViews[shape] = iconView
        addView(iconView, length, length)

        if (!last) {
            val space = Space(context)
            val spaceWidth = dpToPx(8)
            addView(space, spaceWidth, spaceWidth)
        }
    }

    interface OnShapeChangeListener {
        fun onShapeChanged(shape: ShapeType)
    }
}
