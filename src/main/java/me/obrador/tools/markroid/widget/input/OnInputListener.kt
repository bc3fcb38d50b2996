/*
 * Callback that receives the entered text when the confirm button of EditorInputView is clicked.
 */
package me.obrador.tools.markroid.widget.input

interface OnInputListener {
    fun onInput(text: String)
}
