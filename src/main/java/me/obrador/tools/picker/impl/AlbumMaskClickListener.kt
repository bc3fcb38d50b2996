/*
 * Closes the fragment's album menu whenever a click reaches the menu view.
 */
package me.obrador.tools.picker.impl

import android.view.View

internal class AlbumMaskClickListener(private val fragment: MediaPickerFragment): View.OnClickListener {

    override fun onClick(view: View) {
        fragment.hideAlbumMenu()
    }
}
