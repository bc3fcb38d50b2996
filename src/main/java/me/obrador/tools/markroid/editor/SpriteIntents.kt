/*
 * Builds the intents that SpriteEditorController.handleIntent reads. New and update intents carry
 * parcelled SpriteData under different keys. Cancel and confirm are recognised by action string
 * alone.
 */
package me.obrador.tools.markroid.editor

import android.content.Intent

fun newSpriteIntent(source: SpriteData): Intent {
    return Intent().apply {
        putExtra("data", source)
    }
}

fun updateSpriteIntent(source: SpriteData): Intent {
    return Intent().apply {
        putExtra("action_update_data", source)
    }
}


/**
 * These action strings must match the literals in handleIntent.
 */
fun cancelIntent(): Intent {
    return Intent("action_cancel")
}

fun confirmIntent(): Intent {
    return Intent("action_confirm")
}

/**
 * The same four intents, for callers that write SpriteIntents.x().
 */
object SpriteIntents {

    /**
     * Fully qualified because the member names shadow the top-level functions; an unqualified call
     * would call itself.
     */
    fun newSpriteIntent(source: SpriteData): Intent = me.obrador.tools.markroid.editor.newSpriteIntent(source)

    fun updateSpriteIntent(source: SpriteData): Intent = me.obrador.tools.markroid.editor.updateSpriteIntent(source)

    fun cancelIntent(): Intent = me.obrador.tools.markroid.editor.cancelIntent()

    fun confirmIntent(): Intent = me.obrador.tools.markroid.editor.confirmIntent()
}
