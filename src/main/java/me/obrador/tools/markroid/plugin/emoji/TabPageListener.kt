/*
 * Keeps the tabs and indicator in step with the pager by mapping each newly selected page to its
 * category.
 */
package me.obrador.tools.markroid.plugin.emoji

import androidx.viewpager.widget.ViewPager

class TabPageListener(private val holder: EmojiPlugin) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        holder.emojiStore.findCategory(position)?.let { category ->
            category.currentPage = position
            holder.tabLayout?.getTabAt(category.categoryIndex)?.select()
            holder.updateIndicator(category)
        }
    }

}
