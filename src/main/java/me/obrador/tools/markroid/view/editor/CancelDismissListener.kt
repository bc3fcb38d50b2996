/*
 * Stateless dialog button listener that only dismisses the dialog that was clicked.
 */
package me.obrador.tools.markroid.view.editor

import android.content.DialogInterface

object CancelDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
