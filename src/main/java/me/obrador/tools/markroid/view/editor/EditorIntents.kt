/*
 * Builds intents that open MarkEditorActivity; two variants wrap a file path or a content Uri in
 * an ImageSource stored under the "image_source" extra.
 */
package me.obrador.tools.markroid.view.editor

import android.content.Context
import android.content.Intent
import android.net.Uri
import me.obrador.tools.markroid.image.ImageSource

fun Context.editorIntent(source: String): Intent {
    return Intent(this, MarkEditorActivity::class.java).apply {
        val imageSource = ImageSource(source)
        putExtra("image_source", imageSource)
    }
}

fun Context.editorIntent(source: Uri): Intent {
    return Intent(this, MarkEditorActivity::class.java).apply {
        val imageSource = ImageSource(imageUri = source)
        putExtra("image_source", imageSource)
    }
}

/**
 * Carries only the "new" flag, which MarkEditorActivity.handleIntent checks before it reads
 * "image_source".
 */
fun Context.editorNewIntent(): Intent {
    return Intent(this, MarkEditorActivity::class.java).apply {
        putExtra("new", true)
    }
}
