/*
 * Close-bar click handler that collapses every brush sub-panel at once.
 */
package me.obrador.tools.markroid.plugin.brush

import android.view.View

internal class HidePanelsListener(private val owner: BrushPlugin) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.hideAllPanels()
    }

}
