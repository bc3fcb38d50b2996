package me.obrador.tools.markroid.plugin.emoji.drawable

/**
 * Runnable that EmojiSheet posts to decode its bitmap on the global queue.
 */
internal class SheetLoadTask(private val sheet: EmojiSheet) : Runnable {

  override fun run() {
    EmojiSheet.loadBitmap(sheet)
  }
}
