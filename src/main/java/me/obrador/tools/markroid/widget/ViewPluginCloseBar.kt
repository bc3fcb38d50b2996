/*
 * A frame bar holding a close button. It inflates its layout when it is built and always takes a
 * fixed height of 36dp, whatever height its parent offers.
 */
package me.obrador.tools.markroid.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.bitmap.dpToPx

class ViewPluginCloseBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up again on each access, among the children that init inflated; callers attach their
     * click handling to it.
     */
    val close: View get() = findViewById<ImageView>(R.id.app_btn_plugin_close)

    init {
        inflate(context, R.layout.app_layout_editor_plugin_close_bar, this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec passes through unchanged. The height spec is replaced with an EXACTLY
        // spec of 36dp, so the parent's height constraint is ignored.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(dpToPx(36), View.MeasureSpec.EXACTLY))
    }

}
