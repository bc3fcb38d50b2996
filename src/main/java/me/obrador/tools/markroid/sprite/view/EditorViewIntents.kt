package me.obrador.tools.markroid.sprite.view

import android.content.Intent

/**
 * Intents read by EditorView.
 */
object EditorViewIntents {

    const val EXTRA_TOUCH_MODE = "touch_mode"

    /**
     * 100 is the fixed (viewer) mode, 101 the transform mode.
     */
    fun touchModeIntent(mode: Int): Intent {
        return Intent().apply {
            putExtra(EXTRA_TOUCH_MODE, mode)
        }
    }
}
