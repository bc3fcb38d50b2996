/*
 * Supplies the emoji pager's views: one EmojiRecentView as the header and one EmojiPickerView per
 * EmojiPage item. Views are built lazily and then cached in recentView and pageViews. Destroying a
 * view only removes it from the container, and creating it again reuses and rebinds the cached
 * view. Each view gets a select listener that holds this adapter and the view's index, and it
 * reports taps back through the adapter's click notification.
 */
package me.obrador.tools.markroid.plugin.emoji

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import me.obrador.tools.markroid.plugin.emoji.data.EmojiItem
import me.obrador.tools.markroid.plugin.emoji.data.EmojiPage
import me.obrador.tools.widget.viewpager.HeaderPagerAdapter

class EmojiPagerAdapter : HeaderPagerAdapter<EmojiPage>() {

    /**
     * Built on the first createHeaderView and then kept; destroyHeaderView assumes it already
     * exists.
     */
    private var recentView: EmojiRecentView? = null
    private val pageViews = SparseArray<EmojiPickerView>()
    private var recentData = arrayListOf<EmojiItem>()

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen. A
     * header that is already created is refreshed at once.
     */
    fun setRecentData(data: List<EmojiItem>) {
        recentData.clear()
        recentData.addAll(data)
        recentView?.setRecentData(recentData)
        notifyDataSetChanged()
    }

    override fun destroyHeaderView(container: ViewGroup, header: Int, target: Any) {
        container.removeView(recentView!!)
    }

    override fun destroyItemView(container: ViewGroup, position: Int, target: Any) {
        container.removeView(pageViews[position])
    }

    private fun bindPage(picker: EmojiPickerView, position: Int) {
        val page = mutableItems[position]
        picker.setData(page)
    }

    override fun createItemView(container: ViewGroup, position: Int): View {
        // A picker and its listener, bound to this position, are made only once per position.
        var picker = pageViews[position]
        if (picker == null) {
            picker = EmojiPickerView(container.context).apply {
                onSelectListener = PageSelectListener(this, this@EmojiPagerAdapter, position)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            pageViews.put(position, picker)
        }
        // Rebinding on every creation picks up changes to mutableItems made after the view was
        // cached.
        bindPage(picker, position)
        return picker
    }

    override fun createHeaderView(container: ViewGroup, header: Int): View {
        if (recentView == null) {
            recentView = EmojiRecentView(container.context).apply {
                onSelectListener = RecentSelectListener(this, this@EmojiPagerAdapter, header)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
        // Pushing the data here covers a list that was set before the header view existed.
        recentView?.setRecentData(recentData)
        return recentView!!
    }

    companion object {
        /**
         * Gives listeners a way to reach notifyItemClicked on a given adapter.
         */
        fun notifyItemClicked(adapter: EmojiPagerAdapter, view: View, position: Int, data: Any?) {
            adapter.notifyItemClicked(view, position, data)
        }
    }

}
