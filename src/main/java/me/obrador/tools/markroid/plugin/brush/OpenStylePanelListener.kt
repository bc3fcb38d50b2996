/*
 * Click handler that opens the style selector and hides the other sub-panels.
 */
package me.obrador.tools.markroid.plugin.brush

import android.view.View

internal class OpenStylePanelListener(private val owner: BrushPlugin) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.showStylePanel()
    }


}
