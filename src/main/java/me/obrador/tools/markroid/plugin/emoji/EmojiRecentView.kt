/*
 * Draws recently used emoji as a grid of 4 rows by 11 square cells and turns taps into selections.
 * onMeasure sets the cell side from the width, and onDraw lays out the items row by row.
 * positionOf maps a tap back to the same index. A tap reports that index's sprite and a new
 * EmojiEntity to onSelectListener. The view observes each item's decoder while attached and
 * redraws when any of them changes.
 */
package me.obrador.tools.markroid.plugin.emoji

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import java.util.Calendar
import java.util.Locale
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.plugin.emoji.data.EmojiItem
import me.obrador.tools.markroid.plugin.emoji.drawable.EmojiSheet
import me.obrador.tools.markroid.plugin.emoji.drawable.EmojiSpriteDrawable
import me.obrador.tools.markroid.plugin.emoji.entity.EmojiEntity
import me.obrador.tools.markroid.util.ResourceUtil

class EmojiRecentView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle), EmojiSheet.SheetObserver {

    /**
     * The inset moves each cell's left and top edges in, and the right and bottom edges end at the
     * cell's border, so the drawn square is columnWidth - padding wide.
     */
    private var padding = dpToPx(4)
    /**
     * Side of one square cell, set from the width by onMeasure; it is zero until the first
     * measure.
     */
    private var columnWidth: Int = 0

    private val recentList = arrayListOf<EmojiItem>()
    private val emptyHint = ResourceUtil.getString(R.string.app_editor_emoji_recent_empty_hint)

    private val textPaint = TextPaint().apply {
        textSize = dpToPx(16).toFloat()
        color = ResourceUtil.getColor(R.color.app_color_text_secondary)
    }
    private val textBounds = Rect()

    private var listener: OnSelectListener? = null

    fun setRecentData(data: List<EmojiItem>) {
        // Observers move from the old items' decoders to the new ones before the list is replaced.
        recentList.forEach { item -> item.decoder.removeObserver(this) }
        recentList.clear()
        recentList.addAll(data)
        recentList.forEach { item -> item.decoder.addObserver(this) }
        invalidate()
    }

    var onSelectListener: OnSelectListener?
        get() = listener
        set(value) { listener = value }

    /**
     * Stamps the new entity with the current time in milliseconds; a position at or past the list
     * size gives null.
     */
    fun getRecentEmoji(position: Int): EmojiEntity? {
        return recentList.takeIf { position < it.size }?.let { list ->
            with(list[position]) {
                EmojiEntity(path, index, Calendar.getInstance(Locale.CHINA).timeInMillis)
            }
        }
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // With columnWidth 40, a tap at (130, 50) is column 3, row 1, position 3 + 1 * 11 = 14,
        // and that index goes to both lookups.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            positionOf(e.x.toInt(), e.y.toInt()).also { position ->
                listener?.onSelect(getEmojiDrawable(position), getRecentEmoji(position))
            }
            return super.onSingleTapConfirmed(e)
        }
    })

    /**
     * Every event goes to the detector and is reported as consumed, so this view receives the
     * whole gesture.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        recentList.forEach { it.decoder.addObserver(this) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recentList.forEach { it.decoder.removeObserver(this) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (recentList.size > 0) {
            // Grid of 4 rows by 11 columns
            for (i in 0 until 4) {
                for (j in 0 until 11) {
                    val position = i * 11 + j
                    // The break only leaves this row; each later row starts at a higher position
                    // and breaks at once.
                    if (position >= recentList.size) {
                        break
                    }
                    recentList[position].run {
                        val sprite = decoder.getEntry(index)
                        with(columnWidth) {
                            // With columnWidth 40 and padding 4 px, cell i=1, j=2 spans (84, 44)
                            // to (120, 80).
                            val left = this * j + padding
                            val top = this * i + padding
                            sprite.setBounds(
                                left,
                                top,
                                left + this - padding,
                                this + top - padding
                            )
                        }
                        sprite.draw(canvas)
                    }
                }
            }
        } else {
            // drawText takes a baseline, so y adds half the text height to the centre, while x
            // subtracts half the text width.
            textPaint.getTextBounds(emptyHint, 0, emptyHint.length, textBounds)
            val x = width / 2f - textBounds.width() / 2f
            val y = height / 2f + textBounds.height() / 2f
            canvas.drawText(emptyHint, x, y, textPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the width counts: width 1000 gives 90 px cells, and the 10 px left over stays
        // empty.
        columnWidth = MeasureSpec.getSize(widthMeasureSpec) / 11
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onChanged() {
        invalidate()
    }

    fun getEmojiDrawable(position: Int): EmojiSpriteDrawable? {
        return recentList.takeIf { position < it.size }?.let { list ->
            val item = list[position]
            item.decoder.getEntry(item.index)
        }
    }

    /**
     * Column is x / columnWidth and row is y / columnWidth, the same row * 11 + column order that
     * onDraw uses.
     */
    fun positionOf(x: Int, y: Int): Int {
        return x / columnWidth + y / columnWidth * 11
    }

    /**
     * Both values are null when the tap lands past the last recent item.
     */
    interface OnSelectListener {
        fun onSelect(sprite: EmojiSpriteDrawable?, entity: EmojiEntity?)
    }

}
