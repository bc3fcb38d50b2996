package me.obrador.tools.markroid.board.tool.layer.touch

/**
 * Lets a row react to drag start and end.
 */
interface ItemTouchViewHolder {

    /** item is selected  */
    fun onItemSelected()

    /** item is clear  */
    fun onItemClear()
}
