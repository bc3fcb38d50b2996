package me.obrador.tools.widget.viewpager

import android.view.View
import android.view.ViewGroup

abstract class HeaderPagerAdapter<T> : ListPagerAdapter<T>() {

    interface OnHeaderAndItemClickListener : ListPagerAdapter.OnItemClickListener {

        fun onHeaderOrItemClick(view: View, position: Int, item: Any?)
    }

    override fun getCount(): Int {
        // One extra page for the header at position 0; items start at page 1.
        return super.getCount() + 1
    }

    /**
     * Dispatch the item click event which happens on header view or normal view
     */
    open fun dispatchItemClick(view: View, position: Int, item: Any?) {
        val listener = listener
        // Listeners implementing only OnItemClickListener receive nothing here.
        if (listener !is OnHeaderAndItemClickListener) return
        listener.onHeaderOrItemClick(view, position, item)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View
        if (position == 0) {
            // header
            view = createHeaderView(container, position)
        } else {
            // normal item
            view = createItemView(container, position - 1)
        }
        // The page key is the position itself, matched against this tag in isViewFromObject.
        view.tag = position
        container.addView(view)
        return position
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The view is not removed here; the destroy callbacks get the page key and are responsible
        // for detaching the view.
        if (position == 0) {
            // header
            destroyHeaderView(container, position, `object`)
        } else {
            // normal item
            destroyItemView(container, position - 1, `object`)
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // A view belongs to a page only when its tag equals that page's position, so subclasses
        // must not overwrite the tag.
        return view.tag == `object`
    }

    abstract fun destroyHeaderView(container: ViewGroup, position: Int, `object`: Any)

    abstract fun destroyItemView(container: ViewGroup, position: Int, `object`: Any)

    /**
     * Create a view for header.
     */
    abstract fun createHeaderView(container: ViewGroup, position: Int): View

    /**
     * Create a normal view.
     */
    abstract fun createItemView(container: ViewGroup, position: Int): View
}
