package me.obrador.tools.markroid.board.tool.layer.touch

/**
 * Receives move and swipe-dismiss events from the touch helper.
 */
interface ItemTouchAdapter {

    /**
     * @param fromPosition The start position
     * @param toPosition   Target position
     * @return             If the item move is implemented successfully, return `true`.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    /**
     * @param position Position of the swiped item
     */
    fun onItemDismiss(position: Int)
}
