package media.picker.core.loader

import android.widget.ImageView

/**
 * Stand-in for the image-loader interface of the picker library that no registry serves: the app
 * hands one in to draw the picker's thumbnails.
 */
interface ThumbnailLoader {
    fun displayThumbnail(img: ImageView, absPath: String, width: Int, height: Int)
}
