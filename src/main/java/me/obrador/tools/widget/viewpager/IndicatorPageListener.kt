/*
 * Moves the indicator's highlighted dot to each newly selected page, ignoring scroll offsets and
 * scroll state changes.
 */
package me.obrador.tools.widget.viewpager

import androidx.viewpager.widget.ViewPager

class IndicatorPageListener(private val indicator: CircleIndicator) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        indicator.setSelectPosition(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
