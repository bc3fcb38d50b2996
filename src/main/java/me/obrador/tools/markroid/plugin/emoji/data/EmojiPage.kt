package me.obrador.tools.markroid.plugin.emoji.data

class EmojiPage(
    val cateData: EmojiCateData,
    val startIndex: Int,
    val pageCount: Int,
    val size: Int
) {
    companion object {
        // maximum number of emojis on one page
        const val DEF_PAGE_COUNT = 11 * 4
    }
}
