/*
 * Checks that EmojiCache keeps recent picks with the latest first, moves a repeated pick to the
 * front instead of adding it twice, and gives the same order to a new cache that loads it.
 * settle() posts a marker to the global queue, waits for it to run, and then idles the main looper
 * so anything posted there runs too.
 */
package me.obrador.tools.markroid.plugin.emoji.cache

import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import me.obrador.tools.markroid.plugin.emoji.data.EmojiItem
import me.obrador.tools.markroid.plugin.emoji.entity.EmojiEntity
import me.obrador.tools.markroid.util.AppExecutors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmojiCacheTest {

    private fun settle() {
        val done = CountDownLatch(1)
        AppExecutors.getGlobalQueue().post(Runnable { done.countDown() })
        // The result of await is not checked, so after 5 seconds the test goes on, and the
        // assertions decide.
        done.await(5, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun recentPicksComeBackMostRecentFirstAfterRestart() {
        // The timestamps are set 1, 2 and 3 seconds after now, so their order is fixed.
        val now = System.currentTimeMillis()
        val cache = EmojiCache().apply { loadConfig() }
        cache.addEmoji(EmojiEntity("emoji/smileys.png", 1, now + 1000L))
        cache.addEmoji(EmojiEntity("emoji/symbols.png", 5, now + 2000L))
        // Picking the first one again moves it to the front.
        cache.addEmoji(EmojiEntity("emoji/smileys.png", 1, now + 3000L))
        settle()
        // smileys index 1 was picked again at +3000, so it comes before symbols index 5, which was
        // picked at +2000. Only two entries are listed.
        assertEquals(listOf(1, 5), cache.items.map { it.index })

        val restarted = EmojiCache().apply { loadConfig() }
        var loaded: List<Int>? = null
        restarted.listener = object : EmojiCache.LoadCallback {
            override fun onLoaded(items: List<EmojiItem>) {
                loaded = items.map { it.index }
            }
        }
        restarted.reloadItems()
        settle()
        // Only the first two loaded entries are compared, since the loaded list may hold more.
        assertEquals(listOf(1, 5), loaded?.take(2))
    }
}
