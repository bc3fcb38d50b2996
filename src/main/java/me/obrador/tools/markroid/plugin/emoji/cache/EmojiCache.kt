/*
 * Loads the emoji layout from emoji/config.json in assets into categories and pages, and keeps the
 * recent items list that tasks on the global queue rebuild or reorder. buildItem resolves stored
 * entities against the parsed config, so it yields nothing before loadConfig has run. After each
 * reload or add, a task posted via AppExecutors.post hands the live items list to listener.
 */
package me.obrador.tools.markroid.plugin.emoji.cache

import android.content.res.AssetManager
import android.text.TextUtils
import com.google.gson.Gson
import java.io.IOException
import java.io.InputStream
import me.obrador.tools.markroid.bitmap.closeQuietly
import me.obrador.tools.markroid.plugin.emoji.data.EmojiCategory
import me.obrador.tools.markroid.plugin.emoji.data.EmojiConfigData
import me.obrador.tools.markroid.plugin.emoji.data.EmojiItem
import me.obrador.tools.markroid.plugin.emoji.data.EmojiPage
import me.obrador.tools.markroid.plugin.emoji.drawable.EmojiSheet
import me.obrador.tools.markroid.plugin.emoji.drawable.EmojiSheetCache
import me.obrador.tools.markroid.plugin.emoji.entity.EmojiEntity
import me.obrador.tools.markroid.plugin.emoji.entity.EmojiRepository
import me.obrador.tools.markroid.util.AppContextProvider
import me.obrador.tools.markroid.util.AppExecutors
import me.obrador.tools.markroid.util.Logger

class EmojiCache {

    interface LoadCallback {
        fun onLoaded(items: List<EmojiItem>)
    }

    companion object {
        private val TAG = EmojiCache::class.java.simpleName
    }

    private var config: EmojiConfigData? = null
    private val assets: AssetManager? = AppContextProvider.get().assets
    val pages: ArrayList<EmojiPage> = ArrayList()
    private val categories: ArrayList<EmojiCategory> = ArrayList()
    /**
     * Recent items; ReloadTask rebuilds it in repository order and AddEmojiTask moves an entry to
     * index 0.
     */
    val items: ArrayList<EmojiItem> = ArrayList()
    var listener: LoadCallback? = null

    fun loadConfig() {
        assets?.run {
            var inputStream: InputStream? = null
            val data: String = try {
                inputStream = open("emoji/config.json")
                val bytes = ByteArray(inputStream.available())
                inputStream.read(bytes)
                String(bytes)
            } catch (e: IOException) {
                e.printStackTrace()
                ""
            } finally {
                closeQuietly(inputStream)
            }

            val gson = Gson()
            // Pages are built only when parsing yields a non-null config.
            config = gson.fromJson(data, EmojiConfigData::class.java)
            config?.run {
                buildPages(this)
            }
        }
    }

    fun reloadItems() {
        AppExecutors.getGlobalQueue().post(ReloadTask(this))
    }

    /**
     * Categories are added in ascending startPosition, so the last one at or before position
     * contains it: with recent at 0 and a 3-page category at 1, position 3 gives that category.
     * Negative positions give null.
     */
    fun findCategory(position: Int): EmojiCategory? {
        var category: EmojiCategory? = null
        for (candidate in categories) {
            if (position >= candidate.startPosition) {
                category = candidate
            }
        }
        return category
    }

    /**
     * Sheet for the first page's category, or null when no pages were built.
     */
    fun getFirstDecoder(): EmojiSheet? {
        if (pages.size > 0) {
            val cateData = pages[0].cateData
            return EmojiSheetCache.getSheet(
                cateData.path, cateData.column, pages[0].size
            )
        }
        return null
    }

    /**
     * The in-memory reorder runs later on the global queue, while the entity is saved right after
     * posting.
     */
    fun addEmoji(emojiEntity: EmojiEntity) {
        AppExecutors.getGlobalQueue().post(AddEmojiTask(this, emojiEntity))
        EmojiRepository.save(emojiEntity)
    }

    /**
     * Returns null for an empty or null path, a null index, no loaded config, or a path matching
     * no category; the return inside run leaves buildItem itself.
     */
    internal fun buildItem(entity: EmojiEntity): EmojiItem? {
        val path = entity.path
        val index = entity.index

        if (path != null && !TextUtils.isEmpty(path) && index != null) {
            config?.run {
                for (cateData in cateList) {
                    if (cateData.path == path) {
                        val decoder = EmojiSheetCache.getSheet(
                            path, cateData.column, emojiSize
                        )
                        return EmojiItem(path, index, decoder)
                    }
                }
            }
        }
        return null
    }

    /**
     * Positions count pages across all categories; each iteration first closes the previous
     * category's pageCount as the positions it consumed.
     */
    private fun buildPages(config: EmojiConfigData) {
        val size = config.emojiSize
        var startPosition = 0

        // recent
        var category = EmojiCategory(0, "recent", startPosition++)
        // The recent category gets position 0 but adds no EmojiPage.
        categories.add(category)

        var categoryIndex = 1
        for (cateData in config.cateList) {
            val emojiCount = cateData.count
            category.pageCount = startPosition - category.startPosition
            category = EmojiCategory(categoryIndex++, cateData.label, startPosition)
            categories.add(category)
            Logger.debug(TAG, cateData.label + ", pagePosition = " + startPosition)

            run {
                var i = 0
                // Splits a category into pages of at most DEF_PAGE_COUNT (44): a count of 100
                // gives pages starting at 0, 44 and 88 holding 44, 44 and 12, advancing
                // startPosition by 3; a count of 0 adds no page.
                while (i < emojiCount) {
                    var pageCount = emojiCount - i
                    if (pageCount > EmojiPage.DEF_PAGE_COUNT) {
                        pageCount = EmojiPage.DEF_PAGE_COUNT
                    }
                    val emojiPage = EmojiPage(cateData, i, pageCount, size)
                    pages.add(emojiPage)
                    startPosition++
                    Logger.debug(
                        TAG,
                        cateData.label + ", totalCount = " + emojiCount
                                + ", index = " + i + ", pageCount = " + pageCount
                    )
                    i += EmojiPage.DEF_PAGE_COUNT
                }
            }
        }

        // Closes the last category, which the loop never reaches.
        category.pageCount = startPosition - category.startPosition
    }

    fun getCategory(index: Int): EmojiCategory? {
        return if (index < categories.size && index >= 0) {
            categories[index]
        } else null
    }

}
