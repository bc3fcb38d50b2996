/*
 * Supplies thumbnails to the media picker by loading a local file path through Glide. Each image
 * is centre-cropped and sized to the requested width and height.
 */
package me.obrador.tools.markroid.util

import android.graphics.drawable.Drawable
import android.widget.ImageView

import media.picker.core.loader.ThumbnailLoader

class PickerCallback : ThumbnailLoader {
    override fun displayThumbnail(img: ImageView, absPath: String, width: Int, height: Int) {
        val uri = "file://$absPath"
        // An IllegalArgumentException from Glide, such as one for a destroyed activity's context,
        // is swallowed and the view is left unchanged.
        try {
            val request: GlideRequest<Drawable> = GlideApp.with(img.context).load(uri)
            request.centerCrop()
            request.override(width, height)
            request.into(img)
        } catch (e: IllegalArgumentException) {
            // ignore it
        }
    }
}
