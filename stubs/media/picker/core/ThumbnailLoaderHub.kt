package media.picker.core

import android.widget.ImageView
import media.picker.core.loader.ThumbnailLoader

/**
 * Stand-in for the picker library's thumbnail-loader holder (not served by any registry): keeps
 * the loader the app sets and passes thumbnail requests to it; without one nothing is drawn.
 */
class ThumbnailLoaderHub private constructor() {
    private var loader: ThumbnailLoader? = null

    fun init(loader: ThumbnailLoader) {
        this.loader = loader
    }

    fun displayThumbnail(img: ImageView, absPath: String, width: Int, height: Int) {
        loader?.displayThumbnail(img, absPath, width, height)
    }

    companion object {
        private val INSTANCE = ThumbnailLoaderHub()

        @JvmStatic
        fun getInstance(): ThumbnailLoaderHub = INSTANCE
    }
}
