/*
 * Parsed config.json: the JSON "data" array becomes cateList, and emojiSize sizes the sheets.
 */
package me.obrador.tools.markroid.plugin.emoji.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EmojiConfigData(
    @SerializedName("data") val cateList: List<EmojiCateData>,
    val emojiSize: Int
)
