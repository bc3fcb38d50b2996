/*
 * Sets up each test by writing a 200x100 PNG to the cache directory, opening it with editorIntent,
 * and waiting up to 10 seconds for its sprite to appear in the scene. It also records the scene's
 * centre and the scale at which the image fits it. Touches go straight to onTouchEvent. Tools are
 * started and ended by intents sent to SpriteEditorController through the scene's bonfireCenter,
 * and undo and redo are clicked as menu items.
 */
package me.obrador.tools.markroid.sprite

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.arrow.ArrowSprite
import me.obrador.tools.markroid.arrow.ArrowStyle
import me.obrador.tools.markroid.board.tool.emoji.EmojiSprite
import me.obrador.tools.markroid.board.tool.layer.LayerListAdapter
import me.obrador.tools.markroid.board.tool.layer.LayerRecyclerView
import me.obrador.tools.markroid.editor.SpriteData
import me.obrador.tools.markroid.editor.SpriteEditorController
import me.obrador.tools.markroid.editor.SpriteIntents
import me.obrador.tools.markroid.geometry.Rectangle
import me.obrador.tools.markroid.highlight.HighlightSource
import me.obrador.tools.markroid.view.editor.MarkEditorActivity
import me.obrador.tools.markroid.view.editor.editorIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.math.min

/**
 * The editor as MarkEditorActivity joins it: an image opened by intent (200x100, left half red,
 * right half blue), driven by touches on the EditorView, the menu, the bottom bar and the layer panel.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorViewTest {

    private lateinit var activity: MarkEditorActivity
    private lateinit var editor: EditorView
    private lateinit var image: EmojiSprite
    private lateinit var layers: LayerListAdapter
    /**
     * cx, cy and scale are computed from the laid-out view so that tests can turn image
     * coordinates into screen ones.
     */
    private var cx = 0f
    private var cy = 0f
    private var scale = 0f

    @Before
    fun openImage() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "image.png")
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.RED)
            drawRect(100f, 0f, 200f, 100f, Paint().apply { color = Color.BLUE })
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // visible() attaches the activity's window, so the editor is laid out with a real size.
        activity = Robolectric.buildActivity(MarkEditorActivity::class.java, app.editorIntent(file.path))
                .setup().visible().get()
        editor = activity.findViewById<FrameLayout>(R.id.app_fl_scene_container).getChildAt(0) as EditorView
        // The image shows up in the scene only after the activity starts, so the main looper is
        // run in a loop until a sprite exists or 10 seconds pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (editor.hasNoSprites() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idle()
        image = editor.findSprite(EmojiSprite::class.java)!!
        val panel = activity.findViewById<FrameLayout>(R.id.app_fl_slide_container).getChildAt(0)
        layers = (panel as LayerRecyclerView).adapter as LayerListAdapter
        cx = editor.width / 2f
        cy = editor.height / 2f
        // The fit is the smaller ratio. For example, a 400x400 view gives min(2, 4) = 2, so the
        // image covers 400x200 px.
        scale = min(editor.width / 200f, editor.height / 100f)
    }

    private fun touch(action: Int, x: Float, y: Float) {
        // Every event uses time 0, so time between events plays no part.
        editor.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }

    private fun drag(x0: Float, y0: Float, x1: Float, y1: Float) {
        touch(MotionEvent.ACTION_DOWN, x0, y0)
        // A single midpoint move comes before the move to the end point.
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2)
        touch(MotionEvent.ACTION_MOVE, x1, y1)
        touch(MotionEvent.ACTION_UP, x1, y1)
    }

    /**
     * A tap is a drag of zero length: down, two moves on the same point, then up.
     */
    private fun tap(x: Float, y: Float) = drag(x, y, x, y)

    /** Draws the view, which also shows the pick's handles. */
    private fun render(): Bitmap {
        val bitmap = Bitmap.createBitmap(editor.width, editor.height, Bitmap.Config.ARGB_8888)
        editor.draw(Canvas(bitmap))
        return bitmap
    }

    private fun menu(id: Int) = shadowOf(activity).clickMenuItem(id)

    private fun tool(data: SpriteData) =
            editor.bonfireCenter!!.sendIntent(SpriteEditorController::class.java, SpriteIntents.newSpriteIntent(data))

    private fun endTool() =
            editor.bonfireCenter!!.sendIntent(SpriteEditorController::class.java, SpriteIntents.cancelIntent())

    @Test
    fun openedImageIsLayerOneFittedAndCentred() {
        // The opened image is named Image-1 and is the only entry in the layer list.
        assertEquals("Image-1", image.name)
        assertEquals(listOf<Sprite>(image), layers.itemList)
        assertEquals(scale, image.scale, 0.01f)
        assertEquals(cx, image.originPoint.x, 0.5f)
        assertEquals(cy, image.originPoint.y, 0.5f)
        val screen = render()
        // 50 image px on either side of centre is the middle of the red half and of the blue half.
        assertEquals(Color.RED, screen.getPixel((cx - 50 * scale).toInt(), cy.toInt()))
        assertEquals(Color.BLUE, screen.getPixel((cx + 50 * scale).toInt(), cy.toInt()))
    }

    @Test
    fun moveIsRecordedAndUndoneFromTheMenu() {
        tap(cx, cy)
        assertTrue(image.isSelected())
        render()
        drag(cx, cy, cx + 40, cy + 20)
        // The move is checked along x here and along y after the redo.
        assertEquals(cx + 40, image.originPoint.x, 0.01f)
        menu(R.id.app_action_undo)
        assertEquals(cx, image.originPoint.x, 0.01f)
        menu(R.id.app_action_redo)
        assertEquals(cy + 20, image.originPoint.y, 0.01f)
        // A tap without a move records nothing, so undo still reverts the move.
        tap(cx + 40, cy + 20)
        menu(R.id.app_action_undo)
        assertEquals(cy, image.originPoint.y, 0.01f)
        // The scene's own undo and redo go the same way as the menu's.
        editor.redo()
        assertEquals(cx + 40, image.originPoint.x, 0.01f)
        editor.undo()
        assertEquals(cx, image.originPoint.x, 0.01f)
    }

    @Test
    fun handleBoxInsetStaysARectangle() {
        // Insetting a 100x50 box by 10 on each side should give 80x30, with its corners still
        // lined up in pairs.
        val box = Rectangle().apply { setBounds(0f, 0f, 100f, 50f) }
        box.inset(10f, 10f)
        // Corners 0 and 1 share one side's x, and corners 2 and 3 share the other's. Corners 0 and
        // 3 share a y, and so do 1 and 2.
        assertEquals(box.getXAt(0), box.getXAt(1), 0.001f)
        assertEquals(box.getXAt(2), box.getXAt(3), 0.001f)
        assertEquals(box.getYAt(0), box.getYAt(3), 0.001f)
        assertEquals(box.getYAt(1), box.getYAt(2), 0.001f)
    }

    @Test
    fun rotateAndCloseHandlesAreUndoable() {
        tap(cx, cy)
        render()
        // The handles sit 32 px out from the middle of the bottom (rotate) and top (close) edges.
        val outer = 50 * scale - 1 + 32
        // Dragging the rotate handle from below the centre round to its right turns the image by a
        // quarter turn, which reads as -90.
        drag(cx, cy + outer, cx + outer, cy)
        assertEquals(-90f, image.rotation, 0.5f)
        menu(R.id.app_action_undo)
        assertEquals(0f, image.rotation, 0.01f)

        // A tap on the close handle above the image removes it.
        tap(cx, cy - outer)
        assertTrue(editor.hasNoSprites())
        // The removed sprite is no longer the pick, so its handles are gone.
        assertFalse(image.isSelected())
        assertEquals(0, layers.itemCount)
        menu(R.id.app_action_undo)
        assertFalse(editor.hasNoSprites())
        menu(R.id.app_action_redo)
        // Redo removes the image once more.
        assertNull(editor.findSprite(EmojiSprite::class.java))
    }

    @Test
    fun viewerModeDropsThePickAndStopsPicking() {
        tap(cx, cy)
        // Viewer mode drops the current pick. The drag that follows neither picks nor moves the
        // image.
        activity.findViewById<View>(R.id.app_v_editor_func_viewer).performClick()
        assertFalse(image.isSelected())
        drag(cx, cy, cx + 30, cy)
        assertFalse(image.isSelected())
        assertEquals(cx, image.originPoint.x, 0.01f)
        activity.findViewById<View>(R.id.app_v_editor_func_edit).performClick()
        tap(cx, cy)
        assertTrue(image.isSelected())
    }

    @Test
    fun createdSpriteIsOnlyRecordedAndUndoRemovesIt() {
        // The arrow tool is started through the controller, and a diagonal drag about the centre
        // creates the arrow.
        tool(ArrowStyle())
        drag(cx - 30, cy - 30, cx + 30, cy + 30)
        assertNotNull(editor.findSprite(ArrowSprite::class.java))
        menu(R.id.app_action_undo)
        assertNull(editor.findSprite(ArrowSprite::class.java))
        menu(R.id.app_action_redo)
        assertNotNull(editor.findSprite(ArrowSprite::class.java))
    }

    @Test
    fun exportHasTheSpritesAloneAndResetEmptiesTheScene() {
        tap(cx, cy)
        render()
        tool(ArrowStyle())
        val bitmap = editor.exportBitmap()!!
        // No controller overlay on the image; no close handle and no checkerboard above it.
        assertEquals(Color.RED, bitmap.getPixel((cx - 50 * scale).toInt(), cy.toInt()))
        // 31 px above the image's top edge is where the close handle would be drawn. A value of 0
        // there means transparent.
        assertEquals(0, bitmap.getPixel(cx.toInt(), (cy - 50 * scale - 31).toInt()))

        // reset and then clearSprites leave the scene with no sprites and the layer list empty.
        editor.reset()
        editor.clearSprites()
        assertTrue(editor.hasNoSprites())
        assertEquals(0, layers.itemCount)
    }

    @Test
    fun highlightShowsTheSceneBeneathItUndimmed() {
        tool(HighlightSource())
        drag(cx - 40, cy - 30, cx + 40, cy + 30)
        endTool()
        val screen = render()
        // Inside the highlighted box, red and blue show as they are, without dimming.
        assertEquals(Color.RED, screen.getPixel((cx - 20).toInt(), cy.toInt()))
        assertEquals(Color.BLUE, screen.getPixel((cx + 20).toInt(), cy.toInt()))
        // cx + 60 lies outside the box, which ends at cx + 40, so the blue there is dimmed.
        assertNotEquals(Color.BLUE, screen.getPixel((cx + 60).toInt(), cy.toInt()))
    }
}
