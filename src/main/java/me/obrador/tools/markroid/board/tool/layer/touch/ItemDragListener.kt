/*
 * Lets an adapter report drag swaps and ask its owner to start a drag.
 */
package me.obrador.tools.markroid.board.tool.layer.touch

import androidx.recyclerview.widget.RecyclerView

interface ItemDragListener {

    fun onItemMoved(fromPosition: Int, toPosition: Int)

    fun onDragStart(viewHolder: RecyclerView.ViewHolder)
}
