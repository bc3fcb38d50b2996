/*
 * Abstract RecyclerView adapter that owns an item list and reports clicks on item views to an
 * optional listener. Subclasses create views through inflateItemView, which attaches the click
 * handler, and onBindViewHolder stores the bound position in the view's tag. A click reads that
 * tag back and passes the item at that index, or null past the list end.
 */
package me.obrador.tools.widget.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ClickableListAdapter<VH : RecyclerView.ViewHolder, T>
    : RecyclerView.Adapter<VH>() {

    interface OnItemClickListener<T> {
        fun onItemClick(view: View, position: Int, item: T?)
    }

    private class ItemClickListener<T>(private val adapter: ClickableListAdapter<*, T>)
        : View.OnClickListener {

        override fun onClick(view: View) {
            // The tag must be the Int written by onBindViewHolder, so subclasses that override
            // binding need to call super.
            val position = view.tag as Int
            adapter.notifyItemClicked(view, position)
        }
    }

    private val items = ArrayList<T>()

    var listener: OnItemClickListener<T>? = null

    val itemList: List<T>
        get() = items

    protected val mutableItems: ArrayList<T>
        get() = items

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.tag = position
    }

    fun addItems(list: List<T>) {
        if (list.isEmpty()) return
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun replaceItems(list: List<T>?) {
        // A null or empty list leaves the current items in place; use clearItems to empty the
        // adapter.
        if (list == null || list.isEmpty()) return
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    protected fun inflateItemView(parent: ViewGroup, layoutId: Int): View {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        view.setOnClickListener(ItemClickListener(this))
        return view
    }

    protected fun notifyItemClicked(view: View, position: Int) {
        // Example: with 3 items, a click tagged 5 passes null, while tag 1 passes items[1].
        listener?.onItemClick(view, position, if (items.size > position) items[position] else null)
    }
}
