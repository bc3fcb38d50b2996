/*
 * Click handler that hides the given panel when its spacer is tapped.
 */
package me.obrador.tools.markroid.plugin.base

import android.view.View

class PanelClickListener(private val panel: PluginPanel): View.OnClickListener {
    override fun onClick(v: View?) {
        panel.hidePanel()
    }
}
