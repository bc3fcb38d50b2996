/*
 * Holds one emoji sprite sheet that is decoded from an asset in the background, and hands out one
 * cached drawable per cell. The constructor picks a sample size from the screen density and posts
 * SheetLoadTask to the global queue. decodeBitmap runs there, stores the bitmap and posts
 * SheetNotifyTask, so that dispatchChanged calls each observer's onChanged. Drawables can be
 * requested before decoding ends; until then they draw nothing.
 */
package me.obrador.tools.markroid.plugin.emoji.drawable

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.SparseArray
import me.obrador.tools.markroid.bitmap.closeQuietly
import me.obrador.tools.markroid.util.AppContextProvider
import me.obrador.tools.markroid.util.AppExecutors
import java.io.IOException
import java.io.InputStream

class EmojiSheet(
    private val assets: AssetManager?,
    private val path: String,
    private val columns: Int,
    private var cellSize: Int) {

  /**
   * Null until decoding has finished.
   */
  var bitmap: Bitmap? = null
    private set

  /**
   * One drawable per cell index, created on first request and reused after that.
   */
  private val entries: SparseArray<EmojiSpriteDrawable> = SparseArray()
  private val observers: ArrayList<SheetObserver> = ArrayList()

  private val sampleSize: Int

  init {
    val density = AppContextProvider.get().resources.displayMetrics.density
    // On low-density screens the sheet is decoded at half size
    if (density <= 1.0f) {
      // Halving cellSize matches the source rectangles to the bitmap decoded with inSampleSize 2;
      // it is done here, before any entry is built from it.
      cellSize /= 2
      sampleSize = 2
    } else {
      sampleSize = 1
    }
    AppExecutors.getGlobalQueue().post(SheetLoadTask(this))
  }

  fun addObserver(observer: SheetObserver) {
    // Duplicates are ignored, so a view that registers in both setData and onAttachedToWindow is
    // notified only once per change.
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

  fun getEntry(index: Int): EmojiSpriteDrawable {
    // New entries use cellSize as it stands after any halving done in init.
    return entries[index] ?: EmojiSpriteDrawable(this, index, columns, cellSize).apply {
      entries.put(index, this)
    }
  }

  private fun decodeBitmap() {
    var inputStream: InputStream? = null
    try {
      inputStream = assets?.open(path)
      val options = BitmapFactory.Options()
      options.inJustDecodeBounds = false
      options.inSampleSize = sampleSize
      bitmap = BitmapFactory.decodeStream(inputStream, null, options)
      closeQuietly(inputStream)
      bitmap?.prepareToDraw()

      // Observers are notified on the main thread instead of from the decoding thread.
      AppExecutors.post(SheetNotifyTask(this))
    } catch (e: IOException) {
      closeQuietly(inputStream)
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
