/*
 * ItemTouchHelper callback that forwards drag moves and swipes to an ItemTouchAdapter. Drags start
 * only when requested explicitly, since long-press dragging is off. Rows can be dragged in all
 * four directions in a grid layout; otherwise they can be dragged vertically and swiped sideways.
 * During a swipe the row fades as it slides, and clearView restores full opacity once the gesture
 * ends.
 */
package me.obrador.tools.markroid.board.tool.layer.touch

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import kotlin.math.abs

class ReorderCallback(private val adapter: ItemTouchAdapter) : ItemTouchHelper.Callback() {

    override fun onChildDraw(
        c: Canvas,
        recyclerView: androidx.recyclerview.widget.RecyclerView,
        viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Swipes are drawn by hand: alpha falls linearly with distance, so a 400-pixel-wide row
        // moved 100 pixels shows at 0.75 and reaches 0 at its full width.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val alpha = 1 - abs(dX) / viewHolder.itemView.width
            viewHolder.itemView.run {
                this.alpha = alpha
                translationX = dX
            }
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
    }

    override fun onMove(
        recyclerView: androidx.recyclerview.widget.RecyclerView,
        source: androidx.recyclerview.widget.RecyclerView.ViewHolder,
        target: androidx.recyclerview.widget.RecyclerView.ViewHolder
    ): Boolean {
        // Rows of different view types never swap; returning false leaves the drag where it is.
        if (source.itemViewType != target.itemViewType) {
            return false
        }

        // The adapter's result is not checked; every same-type move is reported as done.
        adapter.onItemMove(source.adapterPosition, target.adapterPosition)
        return true
    }

    override fun getMovementFlags(
        recyclerView: androidx.recyclerview.widget.RecyclerView,
        viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder
    ): Int {
        // set movement flags based on the layout manager
        return if (recyclerView.layoutManager is androidx.recyclerview.widget.GridLayoutManager) {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            val swipeFlags = 0
            ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
        } else {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = ItemTouchHelper.START or ItemTouchHelper.END
            ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
        }
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun onSwiped(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemDismiss(viewHolder.adapterPosition)
    }

    override fun onSelectedChanged(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder?, actionState: Int) {
        // Any non-idle state, drag or swipe, notifies the holder; the idle transition is left to
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder is ItemTouchViewHolder) {
                viewHolder.onItemSelected()
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: androidx.recyclerview.widget.RecyclerView, viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Alpha is reset because onChildDraw lowered it during swipes, and recycled rows would
        // keep it.
        viewHolder.itemView.alpha = 1f

        if (viewHolder is ItemTouchViewHolder) {
            viewHolder.onItemClear()
        }
    }
}
