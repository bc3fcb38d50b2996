package me.obrador.tools.markroid.plugin.emoji.entity

import me.obrador.tools.markroid.util.AppExecutors
import me.obrador.tools.markroid.util.AsyncTasks

object EmojiRepository {

  fun getAll(): List<EmojiEntity> {
    return AppExecutors.threadPool.database().emojiDao().getAll()
  }

  /**
   * Saving is asynchronous, so a getAll right after may not yet see this entity.
   */
  fun save(emojiEntity: EmojiEntity) {
    AsyncTasks.execute(AppExecutors.threadPool.background(), EmojiSaveTask(emojiEntity))
  }
}
