/*
 * Decodes images from file paths or content URIs at reduced size and turns them upright using
 * their EXIF orientation, and also saves, converts and rotates bitmaps. Both decode methods follow
 * the same sequence. A bounds-only decode reads the dimensions, and a power-of-two sample size is
 * chosen to fit the requested box. The real decode then runs, and readExifRotation and
 * rotateBitmap correct the orientation. Because rotateBitmap hands its input to recycle, callers
 * keep only the returned bitmap.
 */
package me.obrador.tools.markroid.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import me.obrador.tools.markroid.bitmap.closeQuietly
import me.obrador.tools.markroid.bitmap.recycle
import java.io.File
import java.io.FileOutputStream

object BitmapLoader {

    private val TAG = BitmapLoader::class.java.simpleName

    fun decodeSampledFile(path: String, reqWidth: Int, reqHeight: Int): Bitmap {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        Logger.debug(TAG, "origin bitmap: width = ${options.outWidth}, height = ${options.outHeight}")
        run {
            var inSampleSize = 1
            var sampledWidth = options.outWidth
            var sampledHeight = options.outHeight
            // Halves both sides until each fits, doubling the sample size each step. For example,
            // 4000x3000 into 1080x1920 goes to 2000x1500, then 1000x750, so inSampleSize is 4. If
            // the bounds decode failed, the sizes are -1 and the sample size stays 1.
            while (sampledWidth > reqWidth || sampledHeight > reqHeight) {
                inSampleSize *= 2
                sampledWidth /= 2
                sampledHeight /= 2
            }
            options.inJustDecodeBounds = false
            options.inSampleSize = inSampleSize
        }
        var bitmap = BitmapFactory.decodeFile(path, options)
        try {
            // Any failure while reading EXIF is swallowed, and the bitmap is returned unrotated.
            val rotation = readExifRotation(ExifInterface(path))
            if (rotation != 0) {
                bitmap = rotateBitmap(bitmap, rotation.toFloat())
            }
        } catch (ignore: Exception) {
        }
        return bitmap
    }

    /**
     * Returns null if either of the first two opens gives no stream. The EXIF read uses a third
     * open; if that fails, the error is ignored and the bitmap stays unrotated.
     */
    fun decodeSampledUri(context: Context, uri: Uri, reqWidth: Int, reqHeight: Int): Bitmap? {
        // Each read of the content needs a freshly opened stream
        var inputStream = context.contentResolver.openInputStream(uri) ?: return null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeStream(inputStream, null, options)
        closeQuietly(inputStream)
        Logger.debug(TAG, "origin bitmap: width = ${options.outWidth}, height = ${options.outHeight}")
        run {
            var inSampleSize = 1
            var sampledWidth = options.outWidth
            var sampledHeight = options.outHeight
            // Same halving as decodeSampledFile: a 3000x2000 source into 800x800 goes to
            // 1500x1000, then 750x500, so inSampleSize is 4.
            while (sampledWidth > reqWidth || sampledHeight > reqHeight) {
                inSampleSize *= 2
                sampledWidth /= 2
                sampledHeight /= 2
            }
            options.inJustDecodeBounds = false
            options.inSampleSize = inSampleSize
        }
        inputStream = context.contentResolver.openInputStream(uri) ?: return null
        var bitmap = BitmapFactory.decodeStream(inputStream, null, options)
        closeQuietly(inputStream)
        try {
            inputStream = context.contentResolver.openInputStream(uri)!!
            val rotation = readExifRotation(ExifInterface(inputStream))
            if (rotation != 0) {
                bitmap = rotateBitmap(bitmap, rotation.toFloat())
            }
        } catch (ignore: Exception) {
        } finally {
            closeQuietly(inputStream)
        }
        return bitmap
    }

    /**
     * The stream is closed even when compress throws, and the exception still reaches the caller.
     * The boolean from compress is not checked here.
     */
    fun saveBitmap(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int, file: File) {
        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(file)
            bitmap.compress(format, quality, outputStream)
        } finally {
            closeQuietly(outputStream)
        }
    }

    /**
     * A BitmapDrawable's own bitmap is returned directly. Any other drawable is drawn into a new
     * ARGB_8888 bitmap sized by its bounds, so the bounds must be set first; createBitmap throws
     * if either side is zero.
     */
    fun toBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        val bitmap = Bitmap.createBitmap(drawable.bounds.width(), drawable.bounds.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Builds a filtered, rotated copy and then passes the source to recycle, so callers must not
     * use the source afterwards. For 90 or 270 degrees, width and height swap.
     */
    fun rotateBitmap(source: Bitmap, rotation: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(rotation)
        val bitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        recycle(source)
        return bitmap
    }

    /**
     * Only the three pure rotation orientations map to degrees. A missing tag reads as normal, and
     * flipped or transposed orientations also give 0, so mirroring is never corrected.
     */
    fun readExifRotation(exifInterface: ExifInterface): Int {
        val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }
}
