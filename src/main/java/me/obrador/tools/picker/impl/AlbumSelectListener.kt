package me.obrador.tools.picker.impl

import android.text.TextUtils
import android.view.View

import b.b.a.b.c.b_2

import me.obrador.tools.widget.recycler.ClickableListAdapter

class AlbumSelectListener internal constructor(private val fragment: MediaPickerFragment) : ClickableListAdapter.OnItemClickListener<b_2> {

    /**
     * Picking the already selected album reloads nothing but still closes the menu; a null item is
     * ignored.
     */
    override fun onItemClick(view: View, index: Int, item: b_2?) {
        item?.let {
            if (index != fragment.albumAdapter.selectedIndex) {
                fragment.a(0, it.c)
                fragment.albumAdapter.selectPosition(index)
                // An album with an empty c gets the default album title, otherwise its d.
                fragment.titleText?.text = if (TextUtils.isEmpty(it.c)) fragment.a(me.obrador.tools.picker.R.string.picker_default_album) else it.d
            }
            fragment.hideAlbumMenu()
        }
    }
}
