/*
 * Toggles the album menu from the title: it inflates the menu on first use, then hides it if
 * visible, otherwise shows it.
 */
package me.obrador.tools.picker.impl

import android.view.View

internal class AlbumMenuClickListener(private val fragment: MediaPickerFragment): View.OnClickListener {

    override fun onClick(view: View) {
        fragment.inflateAlbumMenu()
        if (fragment.albumMenuView?.visibility == View.VISIBLE) {
            fragment.hideAlbumMenu()
        } else {
            fragment.showAlbumMenu()
        }
    }
}
