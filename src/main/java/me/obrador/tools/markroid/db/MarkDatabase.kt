package me.obrador.tools.markroid.db

import androidx.room.RoomDatabase
import me.obrador.tools.markroid.plugin.emoji.entity.EmojiDao

/**
 * Gives access to the emoji DAO.
 */
abstract class MarkDatabase : RoomDatabase() {
    abstract fun emojiDao() : EmojiDao
}
