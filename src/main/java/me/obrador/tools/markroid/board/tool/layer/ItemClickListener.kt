/*
 * Forwards a clicked layer row's sprite to the scene of the owning LayerRecyclerView; nothing
 * happens while no scene is set.
 */
package me.obrador.tools.markroid.board.tool.layer

import android.view.View
import me.obrador.tools.markroid.sprite.Sprite
import me.obrador.tools.widget.recycler.ClickableListAdapter

class ItemClickListener(private val recyclerView: LayerRecyclerView)
    : ClickableListAdapter.OnItemClickListener<Sprite> {
    override fun onItemClick(view: View, position: Int, item: Sprite?) {
        recyclerView.scene?.pickSprite(item)
    }
}
