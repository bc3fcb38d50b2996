package me.obrador.tools.markroid.plugin.emoji.drawable

import android.content.res.AssetManager
import me.obrador.tools.markroid.util.AppContextProvider

/**
 * Keeps one EmojiSheet per asset path for the whole process; the companion's getSheet forwards to
 * a single private instance, which creates each sheet lazily on first request.
 */
class EmojiSheetCache private constructor() {

  private val assets: AssetManager = AppContextProvider.get().assets
  private val sheets: HashMap<String, EmojiSheet> = HashMap()

  fun getSheet(path: String, columns: Int, cellSize: Int): EmojiSheet {
    // A later call with the same path returns the first sheet, even if it passes a different
    // columns or cellSize.
    return sheets.getOrPut(path) {
      EmojiSheet(assets, path, columns, cellSize)
    }
  }

  companion object SheetCacheAccess {

    private object SingletonHolder {
      val cache = EmojiSheetCache()
    }

    private val instance: EmojiSheetCache = SingletonHolder.cache

    fun getSheet(path: String, columns: Int, cellSize: Int): EmojiSheet {
      return instance.getSheet(path, columns, cellSize)
    }
  }
}
