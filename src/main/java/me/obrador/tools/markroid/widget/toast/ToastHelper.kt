/*
 * Creates toasts through ToastCompat rather than Toast.makeText. The caller must still call show
 * on the returned toast.
 */
package me.obrador.tools.markroid.widget.toast

import android.content.Context
import android.widget.Toast
import me.drakeet.support.toast.ToastCompat

object ToastHelper {

    fun makeToast(context: Context, msg: CharSequence, duration: Int): Toast {
        return ToastCompat.makeText(context, msg, duration)
    }
}
