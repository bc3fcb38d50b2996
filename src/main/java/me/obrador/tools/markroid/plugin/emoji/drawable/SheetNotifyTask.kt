package me.obrador.tools.markroid.plugin.emoji.drawable

/**
 * Runnable that notifies a sheet's observers once the decoded bitmap is set.
 */
internal class SheetNotifyTask(private val sheet: EmojiSheet) : Runnable {

  override fun run() {
    EmojiSheet.notifyObservers(sheet)
  }
}
