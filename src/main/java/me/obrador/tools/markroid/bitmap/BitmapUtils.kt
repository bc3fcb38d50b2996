package me.obrador.tools.markroid.bitmap

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

/**
 * File extension for a [Bitmap.CompressFormat]: ".png" for PNG, ".jpg" otherwise.
 */
fun Bitmap.CompressFormat.extension() : String {
    // Any format other than PNG maps to ".jpg".
    return if (this == Bitmap.CompressFormat.PNG) ".png" else ".jpg"
}

/**
 * Recycle a bitmap safely. The [bitmap] can be null.
 */
fun recycle(bitmap : Bitmap?) : Unit? {
    // Returns null for a null bitmap and Unit otherwise; any exception from recycle is swallowed.
    return bitmap?.run {
        try {
            recycle()
        } catch (e: Throwable) {
            //Ignore
        }
    }
}

/**
 * Calculate the aspect ratio of a bitmap: height / width
 */
fun aspectRatio(bitmap: Bitmap?) : Float {
    return bitmap?.run {
        // Multiplying by 1.0F forces float division, e.g. 300 / 400 gives 0.75. A null bitmap
        // gives 1.0.
        1.0F * height / width
    } ?: 1.0F
}

fun tint(drawable: Drawable?, color: Int) {
    // SRC_IN keeps the drawable's alpha shape and fills it with the color. A null drawable is
    // ignored.
    drawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
}
