/*
 * A horizontal input row made of a text field and a confirm button, inflated from a layout.
 * Clicking confirm hands the field's current text to onInputListener. The other methods let the
 * owner fill the field, move focus to it and hide the soft keyboard.
 */
package me.obrador.tools.markroid.widget.input

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.LinearLayoutCompat
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.util.keyboard.KeyboardUtils

class EditorInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayoutCompat(context, attrs, defStyleAttr), View.OnClickListener {

    var onInputListener: OnInputListener? = null

    private var inputField: EditText? = null
    private var confirmButton: View? = null

    init {
        inflate(context, R.layout.app_layout_editor_input, this)
        this.orientation = HORIZONTAL
        inputField = findViewById(R.id.app_et_editor_input)
        confirmButton = findViewById(R.id.app_btn_editor_input_confirm)
        // The view itself is the click listener, and onClick dispatches by comparing the clicked
        // view.
        confirmButton?.setOnClickListener(this)
    }

    fun hideInputKeyboard() {
        // Passes the field to KeyboardUtils.hideSoftInput, and does nothing when the field was not
        // found.
        inputField?.let { KeyboardUtils.hideSoftInput(context, it) }
    }

    fun focusInput() {
        inputField?.requestFocus()
    }

    fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(context)
    }

    fun setText(content: CharSequence) {
        inputField?.setText(content)
    }

    override fun onClick(view: View?) {
        when (view) {
            // Nothing is sent when no listener is set. Empty text is still delivered, as an empty
            // string.
            confirmButton -> inputField?.let { onInputListener?.onInput(it.text.toString()) }
            else -> {}
        }
    }
}
