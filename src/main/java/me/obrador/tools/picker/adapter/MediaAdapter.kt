/*
 * Shows a thumbnail for each MediaItem in the picker list. The square size requested from
 * ThumbnailLoaderHub is chosen once, when the adapter is built, from the screen size class of the
 * given context. Every row after that uses the same size.
 */
package me.obrador.tools.picker.adapter

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import media.picker.core.ThumbnailLoaderHub
import media.picker.core.data.model.MediaItem
import me.obrador.tools.picker.R
import me.obrador.tools.widget.recycler.ClickableListAdapter

class MediaAdapter(context: Context?) : ClickableListAdapter<RecyclerView.ViewHolder, MediaItem>() {
    /**
     * Resolved only at construction, so a configuration change takes effect only in a new adapter.
     */
    private val thumbSize = resolveThumbSize(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflateItemView(parent, R.layout.picker_layout_media_item)
        return MediaViewHolder(itemView)
    }

    /**
     * A null context, and any size class other than small, normal or large (extra-large or
     * undefined), falls back to NORMAL. A large screen, for example, gives 320 for both width and
     * height.
     */
    private fun resolveThumbSize(context: Context?): ThumbSize {
        var thumbSize = ThumbSize.NORMAL
        if (context != null) {
            // The mask keeps only the size bits of screenLayout, dropping the other flags packed
            // into the same int.
            when (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
                Configuration.SCREENLAYOUT_SIZE_SMALL -> thumbSize = ThumbSize.SMALL
                Configuration.SCREENLAYOUT_SIZE_NORMAL -> thumbSize = ThumbSize.NORMAL
                Configuration.SCREENLAYOUT_SIZE_LARGE -> thumbSize = ThumbSize.LARGE
            }
        }
        return thumbSize
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val media = itemList[position]
        // The cast holds because onCreateViewHolder only creates MediaViewHolder.
        val mediaHolder = holder as MediaViewHolder
        // The same value is passed as width and height, so the thumbnail request is always square.
        ThumbnailLoaderHub.getInstance().displayThumbnail(mediaHolder.preview, media.path, thumbSize.size, thumbSize.size)
    }

    private enum class ThumbSize(val size: Int) {
        SMALL(100), NORMAL(180), LARGE(320)
    }

    private inner class MediaViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val preview: ImageView = view.findViewById(R.id.picker_iv_media_item_preview)
    }
}
