/*
 * Shows each BaseSprite's name and selection state in a layer row. A row click is mapped through
 * its view's tag to an item click, and a touch on the reorder handle asks dragListener to start a
 * drag. Each drag step then goes to dragListener before the adapter swaps its own list, keeping
 * the two in the same order.
 */
package me.obrador.tools.markroid.board.tool.layer

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.sprite.BaseSprite
import me.obrador.tools.markroid.sprite.Sprite
import me.obrador.tools.markroid.board.tool.layer.touch.ItemDragListener
import me.obrador.tools.markroid.board.tool.layer.touch.ItemTouchAdapter
import me.obrador.tools.markroid.board.tool.layer.touch.ItemTouchViewHolder
import me.obrador.tools.widget.recycler.ClickableListAdapter
import java.util.Collections

/**
 * Layer list that turns row clicks into item clicks and reports drag moves to dragListener before
 * reordering its own items.
 */
class LayerListAdapter : ClickableListAdapter<LayerListAdapter.LayerViewHolder, Sprite>(),
    ItemTouchAdapter, View.OnClickListener {

    /**
     * Set by the owning view; while null, a handle touch starts no drag and moves stay local.
     */
    var dragListener: ItemDragListener? = null

    override fun onClick(v: View) {
        // A missing or non-Int tag drops the click without notifying.
        val position = v.tag
        if (position is Int) {
            notifyItemClicked(v, position)
        }
    }

    override fun onBindViewHolder(holder: LayerViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val sprite = itemList[position]
        // Other sprites get an empty, unselected row so a recycled holder shows no stale label or
        // selection.
        if (sprite is BaseSprite) {
            holder.label.text = sprite.name
            holder.itemView.isSelected = sprite.isSelected()
        } else {
            holder.label.text = ""
            holder.itemView.isSelected = false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayerViewHolder {
        val itemView = inflateItemView(parent, R.layout.app_layout_editor_layer_operator_item)
        return LayerViewHolder(itemView)
            .apply {
                // Drags start from this handle, since ReorderCallback turns long-press dragging
                // off.
                reorderHandle.setOnTouchListener(ReorderTouchListener(this@LayerListAdapter, this))
                itemView.setOnClickListener(this@LayerListAdapter)
            }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // The listener is told before the local swap, with the same two positions.
        dragListener?.onItemMoved(fromPosition, toPosition)

        Collections.swap(mutableItems, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        notifyItemChanged(fromPosition, false)
        notifyItemChanged(toPosition, false)
        return true
    }

    /**
     * Swipes that ReorderCallback allows in linear layouts end here and change nothing.
     */
    override fun onItemDismiss(position: Int) {
        // no-op
    }

    inner class LayerViewHolder(view: View)
        : RecyclerView.ViewHolder(view)
        , ItemTouchViewHolder {

        val label: TextView = view.findViewById(R.id.app_tv_layer_operator_item_label)
        val reorderHandle: ImageView = view.findViewById(R.id.app_iv_layer_operator_item_reorder)

        override fun onItemSelected() {
            // no-op
        }

        override fun onItemClear() {
            // no-op
        }
    }
}
