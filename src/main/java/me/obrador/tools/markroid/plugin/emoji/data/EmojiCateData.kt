/*
 * One category from config.json: sheet column count, emoji count, label and sheet path.
 */
package me.obrador.tools.markroid.plugin.emoji.data

import androidx.annotation.Keep

@Keep
data class EmojiCateData(
    val column: Int,
    val count: Int,
    val label: String,
    val path: String
)
