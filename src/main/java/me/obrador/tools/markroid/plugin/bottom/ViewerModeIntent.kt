/*
 * Builds the intent that sends the bottom bar back to its remembered mode.
 */
package me.obrador.tools.markroid.plugin.bottom

import android.content.Intent

/**
 * EditorFuncBottomView.onNewIntent compares the intent action against this value.
 */
const val ACTION_VIEWER_MODE = "action_viewer_mode"

fun newViewerModeIntent(): Intent {
    val intent = Intent()
    intent.action = ACTION_VIEWER_MODE
    return intent
}
