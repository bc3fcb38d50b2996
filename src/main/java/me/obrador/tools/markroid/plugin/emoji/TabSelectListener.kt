/*
 * Tints tab icons by their selection state. When a tab is chosen, it shows that category in the
 * indicator and moves the pager to the category's absolutePosition.
 */
package me.obrador.tools.markroid.plugin.emoji

import com.google.android.material.tabs.TabLayout
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.bitmap.tint
import me.obrador.tools.markroid.util.ResourceUtil

class TabSelectListener(private val holder: EmojiPlugin) : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
    override fun onTabReselected(tab: TabLayout.Tab) {
        // Reselecting applies the selected tint again.
        tint(tab.icon, ResourceUtil.getColor(R.color.app_color_background_dark))
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        tint(tab.icon, ResourceUtil.getColor(R.color.app_color_background_dark))
        holder.emojiStore.getCategory(tab.position)?.let { category ->
            holder.updateIndicator(category)
            // A changed currentItem fires TabPageListener.onPageSelected, which maps the page back
            // to a category tab.
            holder.pager?.run { currentItem = category.absolutePosition }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tint(tab.icon, ResourceUtil.getColor(R.color.app_color_background_gary))
    }

}
