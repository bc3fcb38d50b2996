/*
 * Click handler that opens the width seek bar and hides the other sub-panels.
 */
package me.obrador.tools.markroid.plugin.brush

import android.view.View

internal class OpenSizePanelListener(private val owner: BrushPlugin) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.showSizePanel()
    }

}
