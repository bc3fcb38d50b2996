/*
 * Click handler that opens the color selector and hides the size and style panels.
 */
package me.obrador.tools.markroid.plugin.brush

import android.view.View

internal class OpenColorPanelListener(private val owner: BrushPlugin) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.showColorPanel()
    }

}
