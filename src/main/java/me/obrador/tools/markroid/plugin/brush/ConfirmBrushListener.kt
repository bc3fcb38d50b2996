/*
 * Confirm button handler that tells the sprite editor to keep the stroke, hides the panel and
 * returns the bottom bar to viewer mode; it differs from the cancel path only in its first intent.
 */
package me.obrador.tools.markroid.plugin.brush

import android.view.View
import me.obrador.tools.markroid.plugin.bottom.EditorFuncBottomView
import me.obrador.tools.markroid.plugin.bottom.newViewerModeIntent
import me.obrador.tools.markroid.editor.SpriteEditorController
import me.obrador.tools.markroid.editor.confirmIntent

internal class ConfirmBrushListener(private val owner: BrushPlugin) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.sendIntent(SpriteEditorController::class.java, confirmIntent())
        owner.hidePanel()
        owner.sendIntent(EditorFuncBottomView::class.java, newViewerModeIntent())
    }

}
