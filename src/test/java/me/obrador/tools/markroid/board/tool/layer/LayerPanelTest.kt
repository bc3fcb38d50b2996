/*
 * Checks the layer panel that sits beside the editor scene. Two emoji sprites added to the
 * EditorView show up as rows with the last one added at the top. A tap on a row picks its sprite,
 * and a move reported to the adapter changes which sprite is drawn on top in the exported image.
 * The main looper is idled after each change, so updates to the panel posted there are done before
 * anything is checked.
 */
package me.obrador.tools.markroid.board.tool.layer

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.board.tool.emoji.EmojiSprite
import me.obrador.tools.markroid.center.BonfireCenter
import me.obrador.tools.markroid.sprite.EditorView
import me.obrador.tools.markroid.view.editor.MarkEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LayerPanelTest {

    @Test
    fun rowsShowLayersTopmostFirstPickAndReorder() {
        val activity = Robolectric.buildActivity(MarkEditorActivity::class.java).setup().get()
        // The scene and the panel are each the first child of their containers in the activity's
        // layout.
        val scene = activity.findViewById<FrameLayout>(R.id.app_fl_scene_container).getChildAt(0) as EditorView
        val panel = activity.findViewById<FrameLayout>(R.id.app_fl_slide_container).getChildAt(0) as LayerRecyclerView
        val center = BonfireCenter()
        // Red is added first as Layer-0 and blue second as Layer-1. Both cover 0..100, so the
        // pixel at 50,50 shows whichever of them is on top.
        val sprites = listOf(Color.RED, Color.BLUE).mapIndexed { i, color ->
            EmojiSprite(center, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }).apply {
                name = "Layer-$i"
                setBounds(0f, 0f, 100f, 100f)
                scene.addSprite(this)
            }
        }
        // Lets the rows for the added sprites be bound and laid out before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        // Rows in screen order, from the top.
        val row = { i: Int -> (0 until panel.childCount).map { panel.getChildAt(it) }.sortedBy { it.top }[i] }
        val label = { i: Int -> row(i).findViewById<TextView>(R.id.app_tv_layer_operator_item_label).text }
        // Layer-1 was added last, so it is the topmost layer and fills the first row.
        assertEquals("Layer-1", label(0))

        // Row 1 holds Layer-0, so the click has to pick sprites[0] in the scene.
        row(1).performClick()
        assertTrue(sprites[0].isSelected())
        shadowOf(Looper.getMainLooper()).idle()
        // The row's selected state only shows after the looper has run.
        assertTrue(row(1).isSelected)

        // The drag helper reports one step at a time; the top layer then lies under the other.
        assertEquals(Color.BLUE, scene.exportBitmap()!!.getPixel(50, 50))
        (panel.adapter as LayerListAdapter).onItemMove(1, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // After the move from 1 to 0, red is drawn above blue at the shared point.
        assertEquals(Color.RED, scene.exportBitmap()!!.getPixel(50, 50))
        // The rows follow the new order, so Layer-0 now heads the list.
        assertEquals("Layer-0", label(0))
    }
}
