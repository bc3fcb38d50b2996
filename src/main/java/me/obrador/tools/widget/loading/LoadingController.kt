package me.obrador.tools.widget.loading

import android.content.Context

/* Shows and dismisses a loading dialog that does not dim the screen behind it.
 */
class LoadingController(context: Context) {
    /**
     * One dialog is reused across show and hide calls.
     */
    private val dialog = LoadingDialog(context)

    fun show() {
        dialog.show()
    }

    fun hide() {
        dialog.dismiss()
    }
}
