/*
 * Handles a tap in the album list. Choosing a different album reloads media from page 0 for that
 * bucket, moves the selection and updates the title. Any tap on a non-null album closes the menu.
 */
package me.obrador.tools.picker.impl

import android.text.TextUtils
import android.view.View

import media.picker.core.data.model.Album

import me.obrador.tools.picker.R
import me.obrador.tools.widget.recycler.ClickableListAdapter

class AlbumSelectListener internal constructor(private val fragment: MediaPickerFragment) : ClickableListAdapter.OnItemClickListener<Album> {

    override fun onItemClick(view: View, index: Int, item: Album?) {
        item?.let {
            // Tapping the album that is already selected skips the reload and the retitle, and
            // only closes the menu.
            if (index != fragment.albumAdapter.selectedIndex) {
                fragment.loadMedias(0, it.bucketId)
                fragment.albumAdapter.selectPosition(index)
                // An album with an empty bucketId gets the default album title, otherwise its bucketName.
                fragment.titleText?.text = if (TextUtils.isEmpty(it.bucketId)) fragment.getString(R.string.picker_default_album) else it.bucketName
            }
            fragment.hideAlbumMenu()
        }
    }
}
