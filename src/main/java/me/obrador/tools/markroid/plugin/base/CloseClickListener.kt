/*
 * Click handler for the close button that hides the given panel.
 */
package me.obrador.tools.markroid.plugin.base

import android.view.View

class CloseClickListener(private val panel: PluginPanel) : View.OnClickListener {
    override fun onClick(v: View?) {
        panel.hidePanel()
    }
}
