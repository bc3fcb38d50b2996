package me.obrador.tools.markroid.plugin.emoji.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface EmojiDao {

  /**
   * Backquotes are needed because index is an SQL keyword.
   */
  @Query("select * from emoji where path = :path and `index` = :index")
  fun find(path: String?, index: Int?): EmojiEntity?

  @Insert
  fun insert(vararg emojiEntities: EmojiEntity)

  @Update
  fun update(vararg emojiEntities: EmojiEntity)

  /**
   * Most recently used first; a reused emoji only has its timestamp refreshed.
   */
  @Query("select * from emoji order by `timestamp` desc")
  fun getAll(): List<EmojiEntity>
}
