/*
 * Makes the frame square by measuring with the width constraint on both axes.
 */
package me.obrador.tools.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SquareFrameLayout @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An EXACTLY 300px width spec yields 300 by 300, whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
