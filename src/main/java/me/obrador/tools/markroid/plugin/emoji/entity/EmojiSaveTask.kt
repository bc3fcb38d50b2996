package me.obrador.tools.markroid.plugin.emoji.entity

import me.obrador.tools.markroid.util.AppExecutors

/**
 * Records a use of an emoji: if a row with the same path and index exists, only its timestamp is
 * refreshed; otherwise the entity is inserted.
 */
internal class EmojiSaveTask(private val entity: EmojiEntity) : Runnable {

  override fun run() {
    val dao = AppExecutors.getDatabase().emojiDao()
    val stored = dao.find(entity.path, entity.index)
    if (stored != null) {
      stored.timestamp = entity.timestamp
      dao.update(stored)
    } else {
      dao.insert(entity)
    }
  }
}
