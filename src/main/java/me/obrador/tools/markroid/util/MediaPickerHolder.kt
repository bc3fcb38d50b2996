/*
 * Locates the public Screenshots folder once, at construction, and lists its contents. Pictures is
 * checked first, with DCIM as the fallback. latestScreenshotPath picks the most recently modified
 * entry. screenshotPaths and load return the full path of every entry, in the order File.list
 * gives. Both queries re-read the folder on each call, so files added after construction are seen.
 * If neither folder exists, both return empty results.
 */
package me.obrador.tools.markroid.util

import android.os.Environment

import java.io.File

class MediaPickerHolder {
    private val dir: File

    init {
        dir = findScreenshotDir()

    }

    /**
     * The DCIM location is returned even when it does not exist, so dir is never null but may be
     * missing.
     */
    private fun findScreenshotDir(): File {
        var file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            dirName
        )
        if (!file.exists()) {
            file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                dirName
            )
        }
        return file
    }

    val latestScreenshotPath: String?
        get() {
            var path: String? = null
            if (dir.exists()) {
                val files = dir.listFiles()
                if (files != null && files.size != 0) {
                    // Entries can include subfolders. On equal modification times, the first
                    // maximal entry found wins.
                    path = files.maxByOrNull { it.lastModified() }?.absolutePath
                }
            }
            return path
        }

    /**
     * Reads the screenshot list; storage permission must be held.
     */
    fun load(): List<String> {
        val paths = screenshotPaths
        Logger.debug(TAG, "screenshots = ${paths.size}")
        return paths
    }

    val screenshotPaths: List<String>
        get() {
            val screenshots = ArrayList<String>()
            if (dir.exists()) {
                val fileList = dir.list()
                for (name in fileList) {
                    screenshots.add(dir.absolutePath + File.separator + name)
                }
            }
            return screenshots
        }

    companion object {

        private val TAG = MediaPickerHolder::class.java.simpleName
        private val dirName = "Screenshots"
    }
}
