/*
 * Runs each editor tool through the MarkEditorActivity screen at a fixed 600x800dp: a tap on a
 * tile of the bottom bar, options set in the tool's panel, a drag on the EditorView, and then
 * pixels read from the exported scene. The helpers find tiles by their label, send touch events
 * stamped with the current uptime, fill the scene with a base image for the tools that work on
 * what lies beneath, and look for a colour near a point. Results that come from background work
 * are polled with await. Each test builds its own activity, so no state carries from one test to
 * the next.
 */
package me.obrador.tools.markroid.plugin

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.board.tool.emoji.EmojiSprite
import me.obrador.tools.markroid.brush.StrokeStyle
import me.obrador.tools.markroid.editor.PenMode
import me.obrador.tools.markroid.center.BonfireCenter
import me.obrador.tools.markroid.editor.ShapeType
import me.obrador.tools.markroid.graphic.tool.shape.ShapeSource
import me.obrador.tools.markroid.graphic.tool.shape.ShapeSprite
import me.obrador.tools.markroid.graphic.tool.text.TextSource
import me.obrador.tools.markroid.graphic.tool.text.TextSprite
import me.obrador.tools.markroid.plugin.bottom.EditorFuncBottomView
import me.obrador.tools.markroid.plugin.common.color.EditorColorSelectorView
import me.obrador.tools.markroid.plugin.common.shape.EditorShapeSelectorView
import me.obrador.tools.markroid.plugin.emoji.EmojiPickerView
import me.obrador.tools.markroid.plugin.emoji.EmojiRecentView
import me.obrador.tools.markroid.plugin.emoji.drawable.EmojiSheetCache
import me.obrador.tools.markroid.sprite.EditorView
import me.obrador.tools.markroid.view.editor.MarkEditorActivity
import me.obrador.tools.widget.seekbar.ValueRangeSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Each tool as the editor joins it: a tile of the bottom bar, its panel, a drag on the scene.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w600dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorToolsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a newly set-up activity.
     */
    private val activity = Robolectric.buildActivity(MarkEditorActivity::class.java).setup().get()
    private val bar: EditorFuncBottomView = activity.findViewById(R.id.app_v_editor_func_bottom)
    private val scene = activity.findViewById<FrameLayout>(R.id.app_fl_scene_container).getChildAt(0) as EditorView
    /**
     * The Long 0xFF4CAF50 turns into a negative Int with the same ARGB bits, which is the form
     * that Color ints take.
     */
    private val green = 0xFF4CAF50.toInt()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the background queue and the main looper run until the check passes. */
    private fun await(check: () -> Boolean): Boolean {
        // Up to 200 rounds with 50 ms sleeps, about 10 seconds, then one last check whose result
        // is returned.
        repeat(200) { idle(); if (check()) return true; Thread.sleep(50) }
        return check()
    }

    private fun tile(title: Int): View {
        // Idling first lets the RecyclerView bind its tiles. Only attached children are searched,
        // so a tile that is not laid out is not found, and first throws.
        idle()
        val list = bar.findViewById<RecyclerView>(R.id.app_rv_editor_func)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.app_tv_editor_func_item_name).text == activity.getString(title) }
    }

    private fun tap(title: Int) {
        tile(title).performClick()
        idle()
    }

    /**
     * Panels are looked up under the bottom bar, not under the whole activity.
     */
    private fun <T : View> panel(id: Int): T = bar.findViewById(id)

    private fun touch(action: Int, x: Float, y: Float) {
        // Down time and event time are the same, and the meta state is 0.
        val t = SystemClock.uptimeMillis()
        scene.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    private fun drag(x0: Float, y0: Float, x1: Float, y1: Float) {
        touch(MotionEvent.ACTION_DOWN, x0, y0)
        // Four moves at quarter steps. From 50,100 to 250,140 they land on 100,110, then 150,120,
        // 200,130 and 250,140.
        for (i in 1..4) touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4)
        touch(MotionEvent.ACTION_UP, x1, y1)
        idle()
    }

    /** A base image filling the scene, coloured by column. */
    private fun baseImage(color: (Int) -> Int) {
        // Idling first makes sure the scene has been measured before its width and height are
        // read.
        idle()
        val w = scene.width
        val h = scene.height
        // One row of colours is built once and copied onto every line of the bitmap.
        val row = IntArray(w) { color(it) }
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        for (y in 0 until h) bitmap.setPixels(row, 0, w, 0, y, w, 1)
        scene.addSprite(EmojiSprite(BonfireCenter(), bitmap), 1)
        idle()
    }

    /**
     * exportBitmap()!! fails the test at once if the scene has no export.
     */
    private fun pixel(x: Int, y: Int) = scene.exportBitmap()!!.getPixel(x, y)

    /**
     * Searching a 7x7 square around the point keeps anti-aliased edges and a pixel of offset from
     * failing a check. Callers pass points at least 3 px inside the scene.
     */
    private fun near(x: Int, y: Int, color: Int): Boolean {
        val bitmap = scene.exportBitmap()!!
        return (x - 3..x + 3).any { i -> (y - 3..y + 3).any { j -> bitmap.getPixel(i, j) == color } }
    }

    @Test
    fun brushStrokeTakesPanelColourAndIsConfirmed() {
        // One tap on the brush tile is enough here, since the brush panel's colour button is
        // pressed straight after.
        tap(R.string.app_editor_label_brush)
        panel<View>(R.id.app_btn_editor_brush_color).performClick()
        val selector = panel<EditorColorSelectorView>(R.id.app_v_editor_brush_color_selector)
        assertEquals(View.VISIBLE, selector.visibility)
        selector.selectColor(Color.BLUE)
        // The stroke's midpoint is 150,120, which is where the colour is looked for.
        drag(50f, 100f, 250f, 140f)
        panel<View>(R.id.app_btn_editor_brush_confirm).performClick()
        // The stroke may not be in the export straight away, so the check is polled.
        assertTrue(await { near(150, 120, Color.BLUE) })
        // Confirming the stroke puts the bar back into edit mode.
        assertTrue(bar.findViewById<View>(R.id.app_v_editor_func_edit).isSelected)
        // Once smoothed in the background, the stroke is drawn through its matrix and follows a move.
        drag(150f, 120f, 150f, 320f)
        // The second drag starts on the stroke, so it moves the stroke by 200 px downwards.
        assertTrue(await { near(150, 320, Color.BLUE) })
    }

    @Test
    fun lineDrawsArrowInPanelColour() {
        // The tile is tapped twice. The panel's controls are used after the second tap, as in the
        // back-press test, where the second tap leaves the panel shown.
        tap(R.string.app_editor_label_line)
        tap(R.string.app_editor_label_line)
        panel<EditorColorSelectorView>(R.id.app_v_editor_plugin_line_fill_color_selector).selectColor(Color.BLUE)
        // The line's midpoint is 150,320, which is where the blue is expected.
        drag(50f, 300f, 250f, 340f)
        assertTrue(near(150, 320, Color.BLUE))
    }

    @Test
    fun textBoxWrapsTypedTextOnPanelBackground() {
        tap(R.string.app_editor_label_text)
        tap(R.string.app_editor_label_text)
        panel<EditorColorSelectorView>(R.id.app_v_editor_plugin_text_color_selector).selectColor(Color.BLUE)
        panel<EditorColorSelectorView>(R.id.app_v_editor_plugin_text_background_color_selector).selectColor(Color.YELLOW)
        // The drag marks out the text box from 50,50 to 300,200. The input field should then
        // appear for it.
        drag(50f, 50f, 300f, 200f)
        val input = activity.findViewById<View>(R.id.app_ll_editor_input_container)
        assertEquals(View.VISIBLE, input.visibility)
        activity.findViewById<EditText>(R.id.app_et_editor_input).setText("Hello text tool, wrapped in its box")
        activity.findViewById<View>(R.id.app_btn_editor_input_confirm).performClick()
        idle()
        assertEquals(View.GONE, input.visibility)
        // 60,190 lies inside the box near its lower-left corner, away from the text, so the yellow
        // fill covers the whole box.
        assertEquals(Color.YELLOW, pixel(60, 190))
        val bitmap = scene.exportBitmap()!!
        // Counts the columns from 52 to 297 that have a strongly blue, weakly red pixel in rows 52
        // to 119. More than 20 such columns shows that the text was laid out across the top of the
        // box.
        val ink = (52 until 298).count { x -> (52 until 120).any { y -> Color.blue(bitmap.getPixel(x, y)) > 200 && Color.red(bitmap.getPixel(x, y)) < 100 } }
        assertTrue(ink > 20)
        // Picked again in move mode, the text box takes input once more.
        bar.findViewById<View>(R.id.app_v_editor_func_edit).performClick()
        // A tap at 150,120 lands inside the first box, from 50,50 to 300,200.
        touch(MotionEvent.ACTION_DOWN, 150f, 120f)
        touch(MotionEvent.ACTION_UP, 150f, 120f)
        idle()
        assertEquals(View.VISIBLE, input.visibility)
        // The box gives back the text it was given before.
        assertEquals("Hello text tool, wrapped in its box", activity.findViewById<EditText>(R.id.app_et_editor_input).text.toString())
        // Removing that box while a second one is being typed into leaves the input to the second.
        val first = scene.findSprite(TextSprite::class.java)!!
        // A second box is drawn at 50,300 to 300,450, which leaves the input open for it.
        tap(R.string.app_editor_label_text)
        drag(50f, 300f, 300f, 450f)
        scene.removeSprite(first)
        assertEquals(View.VISIBLE, input.visibility)
    }

    @Test
    fun toolStylesComeBackWholeFromAParcel() {
        // Writes the value to the parcel, rewinds it so that reading starts at 0, reads a new
        // object back through the creator, and recycles the parcel.
        fun <T> copy(value: Parcelable, creator: Parcelable.Creator<T>): T {
            val parcel = Parcel.obtain()
            value.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel).also { parcel.recycle() }
        }
        val stroke = copy(StrokeStyle().apply { color = Color.BLUE; width = 7f; mode = PenMode.Pen }, StrokeStyle.CREATOR)
        // Listing the fields as Any compares the boxed colour, width and mode in one assertion.
        assertEquals(listOf<Any>(Color.BLUE, 7f, PenMode.Pen), listOf(stroke.color, stroke.width, stroke.mode))
        val shape = copy(ShapeSource().apply { shape = ShapeType.Round; setFillColor(green); setStrokeColor(Color.BLUE); setStrokeWidth(9f) }, ShapeSource.CREATOR)
        assertEquals(listOf<Any>(ShapeType.Round, green, Color.BLUE, 9f), listOf(shape.shape, shape.getFillColor(), shape.getStrokeColor(), shape.getStrokeWidth()))
        val text = copy(TextSource().apply { this.text = "Hi"; setTextColor(Color.BLUE); setTextSize(21); setBackgroundColor(Color.YELLOW) }, TextSource.CREATOR)
        // The list is of Any? so that text, which the element type allows to be null, can be
        // compared together with the other fields.
        assertEquals(listOf<Any?>("Hi", Color.BLUE, 21, Color.YELLOW), listOf(text.text, text.getTextColor(), text.getTextSize(), text.getBackgroundColor()))
    }

    @Test
    fun shapeTakesPanelShapeAndFill() {
        tap(R.string.app_editor_label_shape)
        tap(R.string.app_editor_label_shape)
        // A round shape dragged from 100,100 to 300,300 has its centre at 200,200, filled green.
        // Its corner at 104,104 lies outside the round outline, so the empty scene shows through
        // there as transparent.
        panel<EditorShapeSelectorView>(R.id.app_v_editor_plugin_shape_selector).selectShape(ShapeType.Round)
        panel<EditorColorSelectorView>(R.id.app_v_editor_plugin_shape_fill_color_selector).selectColor(green)
        drag(100f, 100f, 300f, 300f)
        assertNotNull(scene.findSprite(ShapeSprite::class.java))
        assertEquals(green, pixel(200, 200))
        assertEquals(Color.TRANSPARENT, pixel(104, 104))
    }

    @Test
    fun magnifierZoomsWithPanelRatioShapeAndBorder() {
        // The base image is red for columns below 270 and blue from 270 on.
        baseImage { if (it < 270) Color.RED else Color.BLUE }
        tap(R.string.app_editor_label_magnifier)
        tap(R.string.app_editor_label_magnifier)
        panel<EditorShapeSelectorView>(R.id.app_v_editor_plugin_magnifier_shape_selector).selectShape(ShapeType.Rect)
        panel<ValueRangeSeekBar>(R.id.app_sb_editor_plugin_magnifier_ratio).setCurrentValue(4f)
        panel<EditorColorSelectorView>(R.id.app_v_editor_plugin_magnifier_color_selector).selectColor(green)
        // The magnifier box runs from 200,100 to 400,300, so it is centred at 300,200.
        drag(200f, 100f, 400f, 300f)
        // Screen x 220 shows the content at 300 - 80 / 4 = 280.
        assertEquals(Color.BLUE, pixel(220, 200))
        // 201 lies just inside the box's left edge, which is where the green border is drawn.
        assertEquals(green, pixel(201, 200))
        // 150 is outside the box, so it shows the base image unzoomed, which is red.
        assertEquals(Color.RED, pixel(150, 200))
    }

    @Test
    fun highlightDimsAllButTheDraggedArea() {
        // A white base makes the dimming show as a drop in the red channel.
        baseImage { Color.WHITE }
        tap(R.string.app_editor_label_highlight)
        drag(100f, 100f, 200f, 200f)
        assertEquals(Color.WHITE, pixel(150, 150))
        // Outside the dragged square, white is dimmed to a red value between 100 and 160.
        assertTrue(Color.red(pixel(50, 50)) in 100..160)
    }

    @Test
    fun pixelateAveragesTheAreaUnderIt() {
        // Between columns 100 and 199, even columns are black and odd ones white, so the area
        // averages to about 50% grey. Everywhere else is white.
        baseImage { if (it in 100 until 200 && it % 2 == 0) Color.BLACK else Color.WHITE }
        tap(R.string.app_editor_label_pixel)
        drag(100f, 100f, 200f, 200f)
        val cell = pixel(150, 150)
        // An even black-and-white mix gives a red channel of about 127, and the range 110..145
        // allows for rounding and blending.
        assertTrue(Color.red(cell) in 110..145)
        // 143,143 is expected in the same cell as 150,150, so it has the same averaged colour.
        assertEquals(cell, pixel(143, 143))
        // 50,50 lies outside the pixelated area and has to keep a pure colour from the base image.
        assertTrue(pixel(50, 50) == Color.BLACK || pixel(50, 50) == Color.WHITE)
    }

    @Test
    fun emojiPickedFromPanelIsPlacedAndListedAsRecent() {
        // The sheet is loaded in the background, so placing an emoji waits until its bitmap is
        // there.
        assertTrue(await { EmojiSheetCache.getSheet("emoji/smileys.png", 10, 64).bitmap != null })
        // The default emoji, entry 0 of the first sheet, is placed by the first tap and a drag.
        tap(R.string.app_editor_label_emoji)
        drag(100f, 100f, 200f, 200f)
        val first = scene.findSprite(EmojiSprite::class.java)!!.bitmap!!
        // The placed emoji's bitmap is opaque at 128,128.
        assertEquals(255, Color.alpha(first.getPixel(128, 128)))

        // A tap on the tile here leads to the emoji panel, whose tabs and pager are used below.
        tap(R.string.app_editor_label_emoji)
        val tabs = panel<TabLayout>(R.id.app_tl_editor_plugin_emoji)
        tabs.getTabAt(1)!!.select()
        idle()
        val pager = panel<ViewPager>(R.id.app_vp_editor_plugin_emoji)
        // Each page carries its tab index as its tag, which is how the page for tab 1 is found
        // among the pager's children.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.tag == 1 } as EmojiPickerView
        // The test takes a cell as one eleventh of the page's width.
        val cell = page.width / 11f
        val t = SystemClock.uptimeMillis()
        // A tap below the page's four rows picks nothing.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell * 2.5f, cell * 4.5f, 0))
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, cell * 2.5f, cell * 4.5f, 0))
        idle()
        // The pager is still shown, which means no emoji was picked.
        assertTrue(bar.findViewById<View>(R.id.app_vp_editor_plugin_emoji).isShown)
        // Column 2 in the middle of row 0 picks an emoji, and the pick closes the panel.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell * 2.5f, cell / 2, 0))
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, cell * 2.5f, cell / 2, 0))
        idle()
        assertFalse(bar.findViewById<View>(R.id.app_vp_editor_plugin_emoji).isShown)

        tap(R.string.app_editor_label_emoji)
        tabs.getTabAt(0)!!.select()
        // The recent list is on tab 0, again found by its tag.
        val recent = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.tag == 0 } as EmojiRecentView
        // The emoji just picked, at column 2, is expected at the head of the recents as index 2.
        // It is polled because the list is filled in the background.
        assertTrue(await { recent.getRecentEmoji(0)?.index == 2 })
    }

    @Test
    fun tapOrBackLeavesTheToolAndBackClosesThePanelFirst() {
        val edit = bar.findViewById<View>(R.id.app_v_editor_func_edit)
        tap(R.string.app_editor_label_line)
        // While a tool is active, the edit tile is not selected.
        assertFalse(edit.isSelected)
        // A tap with no drag leaves the line tool and goes back to edit mode.
        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(MotionEvent.ACTION_UP, 100f, 100f)
        idle()
        assertTrue(edit.isSelected)

        tap(R.string.app_editor_label_shape)
        tap(R.string.app_editor_label_shape)
        val shapePanel = panel<View>(R.id.app_v_editor_plugin_shape_selector)
        assertTrue(shapePanel.isShown)
        // The first back press closes the open panel but keeps the shape tool, so edit stays
        // unselected.
        activity.onBackPressed()
        idle()
        assertFalse(shapePanel.isShown)
        assertFalse(edit.isSelected)
        // The second back press leaves the tool. The drag that follows then makes no shape.
        activity.onBackPressed()
        idle()
        assertTrue(edit.isSelected)
        drag(100f, 100f, 300f, 300f)
        assertNull(scene.findSprite(ShapeSprite::class.java))
    }
}
