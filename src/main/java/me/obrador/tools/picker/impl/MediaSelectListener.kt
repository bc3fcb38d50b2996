/*
 * Ends picking on a single tap: the tapped item goes into a one-element list that is handed to the
 * fragment's onFinish().
 */
package me.obrador.tools.picker.impl

import android.view.View

import media.picker.core.data.model.MediaItem

import me.obrador.tools.widget.recycler.ClickableListAdapter

class MediaSelectListener internal constructor(private val fragment: MediaPickerFragment) : ClickableListAdapter.OnItemClickListener<MediaItem> {

    override fun onItemClick(view: View, index: Int, item: MediaItem?) {
        // A new list is built on each click, so every onFinish() call gets its own list.
        val result = arrayListOf<MediaItem>()
        item?.let {
            result.add(it)
        }
        // A null item still calls onFinish(), with an empty list.
        fragment.onFinish(result)
    }
}
