package me.obrador.tools.markroid.plugin.emoji.drawable

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.SparseArray
import me.obrador.tools.markroid.bitmap.closeQuietly
import me.obrador.tools.markroid.util.AppContextHolder
import me.obrador.tools.markroid.util.AppExecutors
import me.obrador.tools.markroid.util.AsyncTasks
import java.io.IOException
import java.io.InputStream

/**
 * One sprite image split into square cells; decoding starts as soon as it is built.
 */
class EmojiSheet(
    private val assets: AssetManager?,
    private val path: String,
    private val columns: Int,
    private var cellSize: Int) {

  var bitmap: Bitmap? = null
    private set

  private val entries: SparseArray<EmojiSpriteDrawable> = SparseArray()
  private val observers: ArrayList<SheetObserver> = ArrayList()

  init {
    val task = SheetLoadTask(this)
    AsyncTasks.execute(AppExecutors.threadPool.background(), task)
  }

  fun addObserver(observer: SheetObserver) {
    if (observers.contains(observer)) return
    observers.add(observer)
  }

  fun removeObserver(observer: SheetObserver) {
    observers.remove(observer)
  }

  private fun dispatchChanged() {
    for (o in observers) {
      o.onChanged()
    }
  }

  /**
   * Drawables are created lazily and reused per index; they draw nothing until the bitmap is set.
   */
  fun getEntry(index: Int): EmojiSpriteDrawable {
    return entries[index] ?: EmojiSpriteDrawable(this, index, columns, cellSize).apply {
      entries.put(index, this)
    }
  }

  private fun decodeBitmap() {
    val resources = AppContextHolder.get().resources
    val density = resources.displayMetrics.density
    val sampleSize: Int
    // On low-density screens the sheet is decoded at half size
    if (density <= 1.0f) {
      // Halving cellSize matches the source rectangles to the bitmap decoded with inSampleSize 2;
      // entries must not be built before this runs.
      cellSize /= 2
      sampleSize = 2
    } else {
      sampleSize = 1
    }
    var inputStream: InputStream? = null
    try {
      inputStream = assets?.open(path)
      val options = BitmapFactory.Options()
      options.inJustDecodeBounds = false
      options.inSampleSize = sampleSize
      bitmap = BitmapFactory.decodeStream(inputStream, null, options)
      bitmap?.prepareToDraw()

      // Observers are notified through another task instead of from the decoding thread.
      val task = SheetNotifyTask(this)
      AppExecutors.threadPool.execute(task)
    } catch (e: IOException) {
      inputStream?.closeQuietly()
    }
  }

  companion object {

    fun notifyObservers(sheet: EmojiSheet) {
      sheet.dispatchChanged()
    }

    fun loadBitmap(sheet: EmojiSheet) {
      sheet.decodeBitmap()
    }
  }

  interface SheetObserver {

    fun onChanged()
  }
}
