/*
 * Detects the soft keyboard with an invisible popup, zero wide and full height, whose window
 * resizes when the keyboard appears. A global layout listener on the popup's content calls
 * checkKeyboardHeight on every layout pass. That method compares the current height with the first
 * one measured and reports the keyboard height, or 0, to the listener along with the activity's
 * orientation. Nothing is measured until show has run, and release clears the listener and
 * dismisses the popup.
 */
package me.obrador.tools.markroid.util.keyboard

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import me.obrador.tools.markroid.R

class KeyboardHeightProvider(private val activity: Activity) : PopupWindow(activity) {

    private val popupView: View? =
            LayoutInflater.from(activity).inflate(R.layout.app_layout_keyboard_height_provider, null, false)
    private val parentView: View? = activity.findViewById<View>(android.R.id.content)

    private var listener: KeyboardHeightListener? = null

    private var keyboardOpen = false
    private var baselineHeight = 0
    private var hasBaseline = false

    init {
        contentView = popupView
        // Adjust-resize makes the popup window shrink by the keyboard's height, and that shrink is
        // what the height comparison measures.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT
        popupView?.viewTreeObserver?.addOnGlobalLayoutListener {
            if (popupView != null) {
                checkKeyboardHeight()
            }
        }
    }

    private fun checkKeyboardHeight() {
        val screenHeightNow = popupView?.height ?: return
        if (baselineHeight == 0) {
            baselineHeight = screenHeightNow
        } else {
            if (baselineHeight > screenHeightNow) {
                if (!hasBaseline || !keyboardOpen) {
                    // A shrink of 250 pixels or less is ignored; e.g. baseline 1920 and current
                    // 1100 reports 820, while current 1800 reports nothing.
                    if (baselineHeight - screenHeightNow > 250) {
                        keyboardOpen = true
                        notifyListener(baselineHeight - screenHeightNow, screenOrientation)
                    }
                }
            } else {
                if (!hasBaseline || keyboardOpen) {
                    keyboardOpen = false
                    notifyListener(0, screenOrientation)
                }
            }
            hasBaseline = true
        }
    }

    private val screenOrientation: Int
        get() = activity.resources.configuration.orientation

    fun setListener(listener: KeyboardHeightListener?) {
        this.listener = listener
    }

    fun show() {
        parentView?.post {
            // showAtLocation needs the parent's window token, so the call is posted until the
            // parent is attached, and it is skipped if the popup is already showing.
            if (!isShowing && parentView?.windowToken != null) {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
            }
        }
    }

    fun release() {
        listener = null
        dismiss()
    }

    private fun notifyListener(height: Int, orientation: Int) {
        listener?.onKeyboardHeightChanged(height, orientation)
    }

    companion object
}
