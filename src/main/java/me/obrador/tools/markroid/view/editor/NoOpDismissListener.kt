/*
 * Dialog click listener that dismisses the dialog, whichever button fired.
 */
package me.obrador.tools.markroid.view.editor

import android.content.DialogInterface

object NoOpDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
