package me.obrador.tools.picker.impl

import android.view.View

import b.b.a.b.c.c_2

import me.obrador.tools.widget.recycler.ClickableListAdapter

/**
 * Passes a single tapped item on as a one-element list.
 */
class MediaSelectListener internal constructor(private val fragment: MediaPickerFragment) : ClickableListAdapter.OnItemClickListener<c_2> {

    override fun onItemClick(view: View, index: Int, item: c_2?) {
        val result = arrayListOf<c_2>()
        item?.let {
            result.add(it)
        }
        // A null item still calls b(), with an empty list.
        fragment.b(result)
    }
}
