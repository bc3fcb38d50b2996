/*
 * Bottom-bar item made of an optional arrow, an icon and a title, laid out vertically and centred,
 * with a fixed size of 48 by 64 dp.
 */
package me.obrador.tools.markroid.plugin.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.plugin.base.Plugin

class EditorFuncItemView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var arrowView: ImageView? = null
    private var iconView: ImageView? = null
    private var nameView: TextView? = null

    init {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.app_selector_func_plugin_icon)
        gravity = Gravity.CENTER_HORIZONTAL
        LinearLayout.inflate(context, R.layout.app_layout_editor_func_item, this)
        arrowView = findViewById<ImageView>(R.id.app_iv_editor_func_item_arrow)
        iconView = findViewById<ImageView>(R.id.app_iv_editor_func_item_icon)
        nameView = findViewById<TextView>(R.id.app_tv_editor_func_item_name)
    }

    // Only the icon and title are set here; the arrow and the selected state are managed by the
    // callers.
    fun bind(plugin: Plugin) {
        iconView?.setImageDrawable(plugin.getIcon())
        nameView?.setText(plugin.getTitle())
    }

    fun showArrow() {
        arrowView?.visibility = View.VISIBLE
    }

    // INVISIBLE is used instead of GONE so the arrow keeps its space and the icon does not move
    // when selection changes.
    fun hideArrow() {
        arrowView?.visibility = View.INVISIBLE
    }

    // The parent's measure specs are ignored, so the item is always exactly 48 dp wide and 64 dp
    // tall, whatever layout params it has.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(dpToPx(48), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(dpToPx(64), MeasureSpec.EXACTLY)
        )
    }
}
