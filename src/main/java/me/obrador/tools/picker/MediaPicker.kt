package me.obrador.tools.picker

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.a_2
import b.b.a.c_2
import b.b.a.e
import me.obrador.tools.picker.impl.MediaPickerActivity

class MediaPicker : AppCompatActivity() {
    companion object {
        private var callback: ResultCallback? = null

        /**
         * The callback is held statically until a result arrives, so only the most recent start
         * call receives it.
         */
        fun start(context: Context, callback: ResultCallback?) {
            MediaPicker.callback = callback
            val intent = Intent(context, MediaPicker::class.java)
            context.startActivity(intent)
        }

        fun setLoader(loader: b.b.a.a.b_2) {
            e.a().a(loader)
        }
    }

    private fun openDocument() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // Request code 100 is matched in onActivityResult; both picker paths use it.
        startActivityForResult(intent, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The same check as in onCreate picks which result form to read: a single document
                // Uri or a media list.
                if (a_2.a()) {
                    val uri = data?.data
                    callback?.onUriPicked(uri)
                } else {
                    val medias = c_2.a(data)
                    callback?.onMediaPicked(medias)
                }
            } else {
                callback?.onCancel()
            }
            // Cleared after any result for this request so the static field does not keep the
            // caller alive.
            callback = null
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Either the system document picker or the bundled MediaPickerActivity is launched,
        // limited to a single image.
        if (a_2.a()) {
            openDocument()
        } else {
            val builder = c_2.a(b.b.a.b.b.b_2.a_2.SINGLE_IMG)
            builder.a(this, MediaPickerActivity::class.java)
            builder.a(this, 100)
        }
    }

    interface ResultCallback {
        fun onUriPicked(uri: Uri?)
        fun onMediaPicked(medias: List<b.b.a.b.c.c_2>)
        fun onCancel()
    }
}
