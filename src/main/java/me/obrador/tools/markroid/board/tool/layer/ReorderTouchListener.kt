/*
 * Starts dragging its row when a finger goes down on the reorder handle; returning false leaves
 * the touch unconsumed.
 */
package me.obrador.tools.markroid.board.tool.layer

import android.view.MotionEvent
import android.view.View

class ReorderTouchListener(
    private val adapter: LayerListAdapter,
    private val holder: LayerListAdapter.LayerViewHolder
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            adapter.dragListener?.onDragStart(holder)
        }
        return false
    }
}
