/*
 * Category spanning pageCount positions from startPosition; currentPage's setter takes an absolute
 * position, ignores ones outside, and stores the offset (start 4: setting 5 stores 1).
 */
package me.obrador.tools.markroid.plugin.emoji.data

class EmojiCategory(
    val categoryIndex: Int,
    val label: String,
    val startPosition: Int
) {
    var pageCount = 1

    var currentPage = 0
        set(value) {
            if (value >= startPosition && value < pageCount + startPosition) {
                field = value - startPosition
            }
        }

    val absolutePosition: Int
        get() = startPosition + currentPage
}
