/*
 * Shows one page of emoji as a grid of 4 rows by 11 columns and reports which one was tapped.
 * setData takes the page's start index and its category, gets the shared sheet from
 * EmojiSheetCache and registers as its observer, so onChanged redraws once the bitmap is decoded.
 * Attach and detach add and remove that observer again. Taps go through the GestureDetector to
 * pointToIndex, and the listener then gets that cell's drawable and a new EmojiEntity.
 */
package me.obrador.tools.markroid.plugin.emoji

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.plugin.emoji.data.EmojiPage
import me.obrador.tools.markroid.plugin.emoji.drawable.EmojiSheet
import me.obrador.tools.markroid.plugin.emoji.drawable.EmojiSheetCache
import me.obrador.tools.markroid.plugin.emoji.drawable.EmojiSpriteDrawable
import me.obrador.tools.markroid.plugin.emoji.entity.EmojiEntity
import java.util.Calendar
import java.util.Locale

class EmojiPickerView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), EmojiSheet.SheetObserver {

  private var sheet: EmojiSheet? = null
  /**
   * Offsets the grid from the left and top edges, and is also trimmed from each cell's right and
   * bottom edge.
   */
  private var padding: Int = dpToPx(4)
  private var firstIndex = 0
  private var count = 0
  /**
   * Stays 0 until onMeasure runs.
   */
  private var cellSize = 0
  private var path: String = ""

  var onSelectListener: OnSelectListener? = null

  fun setData(data: EmojiPage) {
    firstIndex = data.startIndex
    count = data.cateData.count
    path = data.cateData.path
    // The cache is keyed by path only, so if this path was loaded before, the column and size
    // given here are ignored.
    sheet = EmojiSheetCache.getSheet(data.cateData.path, data.cateData.column, data.size)
    sheet?.addObserver(this)
    invalidate()
  }

  fun buildEntity(index: Int): EmojiEntity {
    // The timestamp is the current time in epoch milliseconds; EmojiSaveTask uses it to mark the
    // emoji as most recently used.
    return EmojiEntity(path, index, Calendar.getInstance(Locale.CHINA).timeInMillis)
  }

  private val gestureDetector = GestureDetector(context, GestureListener())

  private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
      val index = pointToIndex(e.x.toInt(), e.y.toInt())
      // -1 means the tap hit no emoji cell, so the tap is not handled.
      if (index < 0) return false
      onSelectListener?.onSelect(getCellDrawable(index), buildEntity(index))
      return super.onSingleTapConfirmed(e)
    }
  }

  override fun dispatchTouchEvent(event: MotionEvent): Boolean {
    gestureDetector.onTouchEvent(event)
    // Returning true for every event claims the whole touch stream from the down event on, so the
    // detector also sees the up event that completes a tap.
    return true
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    sheet?.addObserver(this)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    sheet?.removeObserver(this)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // A page is a grid of 4 rows by 11 columns
    for (r in 0 until 4) {
      for (c in 0 until 11) {
        val idx = firstIndex + r * 11 + c
        // Indexes run over the whole category, so count limits the absolute index and the last
        // page may be partly empty.
        if (idx >= count) continue
        val drawable = sheet?.getEntry(idx) ?: continue
        // If cellSize is 100 and padding is 4 px, cell r=1, c=2 gets bounds (204, 104, 300, 200).
        drawable.setBounds(
            padding + c * cellSize, padding + r * cellSize,
            padding + (c + 1) * cellSize - padding, padding + (r + 1) * cellSize - padding)
        drawable.draw(canvas)
      }
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Width divided by 11, e.g. 1100 px gives 100; any remainder is left unused at the right.
    cellSize = MeasureSpec.getSize(widthMeasureSpec) / 11
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
  }

  fun pointToIndex(x: Int, y: Int): Int {
    // Integer division maps a tap to its cell; this needs onMeasure to have run so cellSize is not
    // zero. A tap outside the 4 by 11 grid or on a cell past the category's end gives -1.
    val c = x / cellSize
    val r = y / cellSize
    // With cellSize 100, a tap at (250, 130) gives c=2 and r=1, which is firstIndex + 13.
    val index = firstIndex + r * 11 + c
    return if (r < 4 && c < 11 && index < count) index else -1
  }

  fun getCellDrawable(index: Int): EmojiSpriteDrawable? {
    return sheet?.getEntry(index)
  }

  interface OnSelectListener {

    fun onSelect(drawable: EmojiSpriteDrawable?, entity: EmojiEntity)
  }

  /**
   * Called from SheetNotifyTask after the sheet's bitmap is set.
   */
  override fun onChanged() {
    invalidate()
  }
}
