/*
 * Sets PenMode.Normal, shows the brush icon on the style button, and resubmits so the current
 * sprite takes the new mode.
 */
package me.obrador.tools.markroid.plugin.brush

import android.view.View
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.editor.PenMode

internal class NormalStyleListener(private val owner: BrushPlugin) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.style = PenMode.Normal
        owner.styleView?.setImageResource(R.drawable.app_ic_editor_brush)
        owner.submitBrush()
    }

}
