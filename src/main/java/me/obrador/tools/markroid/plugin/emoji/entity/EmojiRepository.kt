/*
 * Reads the recently used emoji synchronously on the caller's thread, and saves one by posting
 * EmojiSaveTask to the global queue.
 */
package me.obrador.tools.markroid.plugin.emoji.entity

import me.obrador.tools.markroid.util.AppExecutors

object EmojiRepository {

  fun getAll(): List<EmojiEntity> {
    return AppExecutors.getDatabase().emojiDao().getAll()
  }

  fun save(emojiEntity: EmojiEntity) {
    AppExecutors.getGlobalQueue().post(EmojiSaveTask(emojiEntity))
  }
}
