/*
 * Opens a single-image picker as soon as the activity is created and hands the outcome to a
 * callback stored statically. start saves the callback before it launches the activity, so only
 * one pending callback is held, and a later start replaces it. On Q and above the system document
 * picker returns a Uri; below that, MediaPickerBuilder launches MediaPickerActivity and returns a
 * MediaItem list. Both use request code 100. onActivityResult forwards the result, drops the
 * callback and finishes. setLoader initialises the ThumbnailLoaderHub that the picker adapters use
 * to display thumbnails.
 */
package me.obrador.tools.picker

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.BuildCompat
import media.picker.core.MediaPickerBuilder
import media.picker.core.ThumbnailLoaderHub
import media.picker.core.data.config.PickerConfig
import media.picker.core.data.model.MediaItem
import media.picker.core.loader.ThumbnailLoader
import me.obrador.tools.picker.impl.MediaPickerActivity

class MediaPicker : AppCompatActivity() {
    companion object {
        /**
         * Held in the companion, so it outlives any activity instance until onActivityResult
         * clears it.
         */
        private var callback: ResultCallback? = null

        fun start(context: Context, callback: ResultCallback?) {
            MediaPicker.callback = callback
            val intent = Intent(context, MediaPicker::class.java)
            context.startActivity(intent)
        }

        fun setLoader(loader: ThumbnailLoader) {
            ThumbnailLoaderHub.getInstance().init(loader)
        }
    }

    private fun openDocument() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // 100 is the request code that onActivityResult matches, the same one passed to
        // builder.start in onCreate.
        startActivityForResult(intent, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes go only to super and leave the callback in place.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // This check matches the one in onCreate, so the result is read in the format of
                // whichever picker was launched.
                if (BuildCompat.isAtLeastQ()) {
                    // A missing intent or data Uri reaches the callback as null.
                    val uri = data?.data
                    callback?.onUriPicked(uri)
                } else {
                    val medias = MediaPickerBuilder.getResult(data)
                    callback?.onMediaPicked(medias)
                }
            } else {
                callback?.onCancel()
            }
            // Cleared after any result for code 100, so the callback cannot fire again from a
            // later result.
            callback = null
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Either the system document picker or the bundled MediaPickerActivity is launched,
        // limited to a single image; a recreated activity keeps the picker already open.
        if (savedInstanceState != null) return
        if (BuildCompat.isAtLeastQ()) {
            openDocument()
        } else {
            val builder = MediaPickerBuilder.of(PickerConfig.Mode.SINGLE_IMG)
            builder.withIntent(this, MediaPickerActivity::class.java)
            builder.start(this, 100)
        }
    }

    /**
     * For each request-100 result, exactly one of these methods is called, provided a callback is
     * set.
     */
    interface ResultCallback {
        fun onUriPicked(uri: Uri?)
        fun onMediaPicked(medias: List<MediaItem>?)
        fun onCancel()
    }
}
