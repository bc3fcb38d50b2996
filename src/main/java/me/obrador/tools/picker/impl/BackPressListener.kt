/*
 * Sends a click on its view to the activity's back-press handling.
 */
package me.obrador.tools.picker.impl

import android.view.View

internal class BackPressListener(val activity: MediaPickerActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.onBackPressed()
    }
}
