/*
 * Wraps InputMethodManager calls that show or hide the soft keyboard; each method does nothing if
 * the service lookup yields null.
 */
package me.obrador.tools.markroid.util.keyboard

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * @Purpose 键盘操作工具类
 */
object KeyboardUtils {

    /**
     * 唤起键盘
     */
    fun toggleSoftInput(context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * 隐藏键盘
     */
    fun hideSoftInput(context: Context, editText: EditText) {
        with(context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?) {
            this?.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }

    /**
     * Hides the keyboard of the focused view of the activity that [context] belongs to.
     */
    fun hideKeyboard(context: Context) {
        // Only an Activity has a focused view and a window, so any other context returns without
        // acting.
        val activity = context as? Activity ?: return
        // With no focused view, the decor view's window token is used so the keyboard can still be
        // hidden.
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
