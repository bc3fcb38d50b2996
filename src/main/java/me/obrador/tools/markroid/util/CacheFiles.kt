/*
 * Resolves app cache subdirectories and names new image files by timestamp. The external cache is
 * preferred when external storage is mounted and the platform returns a directory; otherwise the
 * internal cache is used. Every call to getOrCreateDir makes sure the directory exists.
 */
package me.obrador.tools.markroid.util

import android.content.Context
import android.os.Environment

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CacheFiles {

    private fun getExternalCacheDirOrNull(context: Context): File? {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            return context.externalCacheDir
        }
        return null
    }
    fun getImageCacheDir(context: Context): File {
        return getOrCreateDir(context, ".imageCache")
    }

    fun getImagesDir(context: Context): File {
        return getOrCreateDir(context, "images")
    }

    /**
     * Names are MKD_ followed by a second-resolution timestamp and the extension, which must carry
     * its own dot. Two calls in the same second give the same name.
     */
    fun createImageFile(parent: File, extension: String): File {
        val time = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "MKD_$time$extension"
        return File(parent, imageFileName)
    }

    private fun getOrCreateDir(context: Context, dirName: String): File {
        var dir: File? = null
        val extCache = getExternalCacheDirOrNull(context)
        if (extCache != null) {
            dir = File(extCache, dirName)
        }
        if (dir == null) {
            dir = File(context.cacheDir, dirName)
        }
        ensureDirExists(dir)
        return dir
    }

    /**
     * mkdirs returns false both when the directory already exists and when creation fails, and
     * getOrCreateDir ignores the result.
     */
    private fun ensureDirExists(dir: File): Boolean {
        return dir.mkdirs()
    }
}
