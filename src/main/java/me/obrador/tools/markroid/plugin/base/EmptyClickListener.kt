package me.obrador.tools.markroid.plugin.base

import android.view.View

// Consumes clicks so they do not fall through the panel.
object EmptyClickListener: View.OnClickListener {
    /**
     * Intentionally empty.
     */
    override fun onClick(v: View?) {

    }
}
