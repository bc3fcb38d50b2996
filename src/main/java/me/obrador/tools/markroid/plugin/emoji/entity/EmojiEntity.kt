/*
 * Room row for one recently used emoji, identified by sheet path and cell index, holding the time
 * it was last picked.
 */
package me.obrador.tools.markroid.plugin.emoji.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(indices = [Index("path")], tableName = "emoji")
class EmojiEntity(
    val path: String?,
    val index: Int?,
    var timestamp: Long?) {

  /**
   * Equality covers path, index and timestamp but not rowId, so the same emoji picked at two
   * different times compares unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is EmojiEntity) return false
    return path == other.path &&
        index == other.index &&
        timestamp == other.timestamp
  }

  override fun hashCode(): Int {
    var result = path?.hashCode() ?: 0
    result = 31 * result + (index?.hashCode() ?: 0)
    result = 31 * result + (timestamp?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "EmojiEntity(path=$path, index=$index, timestamp=$timestamp)"
  }

  /**
   * Room assigns the key on insert, because 0 counts as unset.
   */
  @PrimaryKey(autoGenerate = true)
  var rowId: Int = 0
}
