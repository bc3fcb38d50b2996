/*
 * Vertical layer list that mirrors a scene's sprites and applies drag reorders back to it. The
 * scene is set and cleared through the LayerOperator methods. Each drag swap reaches onItemMoved
 * from the adapter and is passed to the scene, and a handle touch reaches onDragStart, which hands
 * the row to the ItemTouchHelper.
 */
package me.obrador.tools.markroid.board.tool.layer

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.obrador.tools.markroid.sprite.LayerOperator
import me.obrador.tools.markroid.sprite.Scene
import me.obrador.tools.markroid.sprite.Sprite
import me.obrador.tools.markroid.board.tool.layer.touch.ItemDragListener
import me.obrador.tools.markroid.board.tool.layer.touch.ReorderCallback

class LayerRecyclerView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr)
    , LayerOperator
    , ItemDragListener {

    // While null, row clicks and drag swaps reach no scene; the list still reorders.
    internal var scene: Scene? = null
    private val adapter = LayerListAdapter()
    private var itemTouchHelper: ItemTouchHelper = ItemTouchHelper(ReorderCallback(adapter))

    init {
        // Reversed with stack-from-end, so position 0 sits at the bottom and the list fills from
        // the bottom up.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true).apply { stackFromEnd = true }
        setLayoutManager(layoutManager)
        setAdapter(adapter)
        adapter.dragListener = this
        adapter.listener = ItemClickListener(this)
        itemTouchHelper.attachToRecyclerView(this@LayerRecyclerView)
    }

    override fun setScene(scene: Scene) {
        this.scene = scene
    }

    override fun clearScene(scene: Scene) {
        this.scene = null
    }

    override fun setSprites(sprites: List<Sprite>) {
        adapter.replaceItems(sprites)
    }

    override fun clearSprites() {
        adapter.clearItems()
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        scene?.swapSprites(fromPosition, toPosition)
    }

    override fun onDragStart(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }
}
