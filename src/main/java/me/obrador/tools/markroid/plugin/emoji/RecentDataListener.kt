/*
 * Hands each recent list that EmojiCache loads to the plugin's adapter, which copies it and
 * refreshes the header.
 */
package me.obrador.tools.markroid.plugin.emoji

import me.obrador.tools.markroid.plugin.emoji.cache.EmojiCache
import me.obrador.tools.markroid.plugin.emoji.data.EmojiItem

class RecentDataListener(private val holder: EmojiPlugin) : EmojiCache.LoadCallback {

    override fun onLoaded(recentData: List<EmojiItem>) {
        holder.pagerAdapter.setRecentData(recentData)
    }

}
