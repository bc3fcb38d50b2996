package me.obrador.tools.markroid.plugin.common.color

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import me.obrador.tools.markroid.bitmap.dpToPx

/**
 * Row of colour swatches with at most one selected; like EditorShapeSelectorView the listener
 * hears only about changes.
 */
class EditorColorSelectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object {
        private val COLORS = intArrayOf(Color.TRANSPARENT, Color.WHITE, Color.BLACK, Color.RED,
                0xFFFF9800.toInt(), Color.YELLOW, 0xFF4CAF50.toInt(), Color.BLUE, 0xFF9C27B0.toInt())

        /**
         * The palette, one swatch each.
         */
        fun populateColors(): IntArray = COLORS

        fun defaultColor(): Int = Color.RED

        fun defaultFillColor(): Int = Color.RED

        fun defaultStrokeColor(): Int = Color.BLACK

        fun defaultBackgroundColor(): Int = Color.WHITE
    }

    private val colorViews = HashMap<Int, View>()
    private var listener: OnColorChangeListener? = null
    private var selectedView: View? = null

    init {
        orientation = HORIZONTAL
        val size = dpToPx(36)
        val padding = dpToPx(6)
        setPadding(padding, padding, padding, padding)
        for (color in populateColors()) {
            val swatch = View(context)
            swatch.background = swatchDrawable(color, false)
            swatch.tag = color
            swatch.setOnClickListener(this)
            colorViews[color] = swatch
            addView(swatch, LayoutParams(0, size, 1f).apply { setMargins(padding, 0, padding, 0) })
        }
    }

    private fun swatchDrawable(color: Int, selected: Boolean) = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(color)
        setStroke(dpToPx(if (selected) 4 else 1), if (selected) Color.DKGRAY else Color.LTGRAY)
    }

    fun setOnColorChangeListener(l: OnColorChangeListener?) {
        listener = l
    }

    /**
     * Goes through the click path, as a tap would; a colour not in the row does nothing.
     */
    fun selectColor(color: Int) {
        colorViews[color]?.performClick()
    }

    override fun onClick(v: View?) {
        if (v == null || v.tag !is Int || v == selectedView) return
        selectedView?.let { it.background = swatchDrawable(it.tag as Int, false) }
        selectedView?.isSelected = false
        v.isSelected = true
        v.background = swatchDrawable(v.tag as Int, true)
        selectedView = v
        listener?.onColorChanged(v.tag as Int)
    }

    interface OnColorChangeListener {
        fun onColorChanged(color: Int)
    }
}
