/*
 * Room database with the emoji table as its only entity, at schema version 1 without schema
 * export, reached through emojiDao.
 */
package me.obrador.tools.markroid.db

import androidx.room.Database
import androidx.room.RoomDatabase
import me.obrador.tools.markroid.plugin.emoji.entity.EmojiDao
import me.obrador.tools.markroid.plugin.emoji.entity.EmojiEntity

@Database(entities = [EmojiEntity::class], version = 1, exportSchema = false)
abstract class MarkDatabase : RoomDatabase() {
    abstract fun emojiDao() : EmojiDao
}
