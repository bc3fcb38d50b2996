/*
 * Callback that receives the soft keyboard height and the screen orientation.
 */
package me.obrador.tools.markroid.util.keyboard

/**
 * @Purpose 键盘监听
 */
interface KeyboardHeightListener {

    fun onKeyboardHeightChanged(height: Int, orientation: Int)

}
