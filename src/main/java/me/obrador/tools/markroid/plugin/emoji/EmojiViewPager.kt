package me.obrador.tools.markroid.plugin.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class EmojiViewPager(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    /**
     * Ignores the incoming height spec and forces an exact height from the width alone. With a
     * width of 1100 px, each cell is 100 px and the height is 400 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height holds four rows of cells that are a width / 11 square each
        val height = MeasureSpec.getSize(widthMeasureSpec) / 11 * 4
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

}
