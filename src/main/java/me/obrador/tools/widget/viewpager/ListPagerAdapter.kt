/*
 * Abstract PagerAdapter backed by a private item list whose size is the page count. Clicks are
 * forwarded to an optional listener, and subclasses supply the page views.
 */
package me.obrador.tools.widget.viewpager

import android.view.View
import androidx.viewpager.widget.PagerAdapter

abstract class ListPagerAdapter<T> : PagerAdapter() {

    interface OnItemClickListener {

        fun onItemClick(view: View, position: Int, item: Any?)
    }

    var listener: OnItemClickListener? = null
    private val items = ArrayList<T>()

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Gets mutableItems. Shouldn't be called outside the adapter.
     */
    protected val mutableItems: ArrayList<T>
        get() = items

    /**
     * Sets items to the adapter.
     */
    fun setItems(list: List<T>?) {
        // A null or empty list is ignored, so the previous pages stay and no change is notified.
        if (list == null || list.isEmpty()) return
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    protected open fun notifyItemClicked(view: View, position: Int, item: Any?) {
        listener?.onItemClick(view, position, item)
    }
}
