/*
 * Cancel button handler that discards the sprite, hides the brush panel, and then returns the
 * bottom bar to viewer mode.
 */
package me.obrador.tools.markroid.plugin.brush

import android.view.View
import me.obrador.tools.markroid.plugin.bottom.EditorFuncBottomView
import me.obrador.tools.markroid.plugin.bottom.newViewerModeIntent

internal class CancelBrushListener(private val owner: BrushPlugin) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.cancel()
        owner.hidePanel()
        owner.sendIntent(EditorFuncBottomView::class.java, newViewerModeIntent())
    }

}
