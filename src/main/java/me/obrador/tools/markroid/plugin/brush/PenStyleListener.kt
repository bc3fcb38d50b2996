/*
 * Sets PenMode.Pen, shows the pen icon on the style button, and resubmits so the current sprite
 * takes the new mode.
 */
package me.obrador.tools.markroid.plugin.brush

import android.view.View
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.editor.PenMode

internal class PenStyleListener(private val owner: BrushPlugin) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.style = PenMode.Pen
        owner.styleView?.setImageResource(R.drawable.app_ic_editor_pen)
        owner.submitBrush()
    }

}
