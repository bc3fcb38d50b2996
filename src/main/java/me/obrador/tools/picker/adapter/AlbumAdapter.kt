/*
 * Binds album rows for the picker. Each row with images shows the bucket name, or a default string
 * when that is empty, plus a 50x50 thumbnail of the first image, a count label and a check mark if
 * the album is flagged selected. Rows without images show "?" and hide the count. selectPosition
 * is the only place selection changes; it keeps one isSelected flag set across itemList and
 * records the index.
 */
package me.obrador.tools.picker.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import media.picker.core.ThumbnailLoaderHub
import media.picker.core.data.model.Album
import me.obrador.tools.picker.R
import me.obrador.tools.widget.recycler.ClickableListAdapter

class AlbumAdapter : ClickableListAdapter<RecyclerView.ViewHolder, Album>() {
    /**
     * Changed only by selectPosition. The initial 0 sets no album's isSelected flag, so no check
     * mark shows until selectPosition is called.
     */
    var selectedIndex: Int = 0
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflateItemView(parent, R.layout.picker_layout_album_item)
        return AlbumViewHolder(itemView)
    }

    /**
     * Marks exactly one album as checked by clearing every flag first; throws if position is
     * outside itemList.
     */
    fun selectPosition(position: Int) {
        selectedIndex = position
        for (item in itemList) {
            item.isSelected = false
        }
        itemList[position].isSelected = true
        // A full refresh redraws both the previously checked row and the newly checked one.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The cast holds because onCreateViewHolder only ever creates AlbumViewHolder.
        val albumHolder = holder as AlbumViewHolder
        val album = itemList[position]
        // Only entries passing this check are read for a name and thumbnail, since those read the
        // first item of album.images.
        if (album.hasImages()) {
            // Album names
            var albumName: String? = album.bucketName
            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // default album string.
            if (TextUtils.isEmpty(albumName)) {
                albumName = albumHolder.nameView.context.getString(R.string.picker_default_album)
            }
            albumHolder.nameView.text = albumName
            // Load images
            val media = album.images[0]
            ThumbnailLoaderHub.getInstance().displayThumbnail(albumHolder.thumbnail, media.path, 50, 50)
            // Visibility is set on every bind, because a recycled holder keeps whatever the
            // previous album set.
            albumHolder.checkedView.visibility = if (album.isSelected) View.VISIBLE else View.GONE
            albumHolder.sizeView.visibility = View.VISIBLE
            // album.count fills the format string, so for example 12 images is formatted through
            // picker_album_images_fmt with 12.
            albumHolder.sizeView.text = albumHolder.sizeView.resources.getString(
                R.string.picker_album_images_fmt, album.count
            )
        } else {
            // The size text is hidden here and shown again on the other branch.
            albumHolder.nameView.text = "?"
            albumHolder.sizeView.visibility = View.GONE
        }
    }

    /**
     * The child views are looked up once per holder and reused on every rebind.
     */
    private inner class AlbumViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = itemView.findViewById(R.id.picker_iv_album_item_thumbnail)
        val nameView: TextView = itemView.findViewById(R.id.picker_tv_album_item_name)
        val sizeView: TextView = itemView.findViewById(R.id.picker_tv_album_item_size)
        val checkedView: ImageView = itemView.findViewById(R.id.picker_iv_album_item_checked)
    }
}
