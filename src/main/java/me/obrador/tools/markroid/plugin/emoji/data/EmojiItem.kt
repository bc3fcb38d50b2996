/*
 * A resolved emoji: sheet path, index in that sheet, and its EmojiSheet.
 */
package me.obrador.tools.markroid.plugin.emoji.data

import me.obrador.tools.markroid.plugin.emoji.drawable.EmojiSheet

class EmojiItem(
    val path: String,
    val index: Int,
    val decoder: EmojiSheet
)
