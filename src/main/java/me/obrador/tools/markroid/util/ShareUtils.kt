/*
 * Saves a bitmap as a timestamp-named PNG in the app's images cache directory. It also shares such
 * a file through a chooser, copies it into a public Pictures subfolder and asks the media scanner
 * to index a file. Each method works on a File passed in, so the steps can be combined as needed.
 * Toasts are posted to the main thread through AppExecutors, so saving can run on a worker thread.
 */
package me.obrador.tools.markroid.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast

import androidx.core.content.FileProvider

import me.obrador.tools.markroid.bitmap.extension
import me.obrador.tools.markroid.widget.toast.ToastHelper

import java.io.File

object ShareUtils {

    fun saveBitmapAsPng(context: Context, bitmap: Bitmap): File? {
        // The extension comes from the PNG format, and the directory is created if missing.
        val file = CacheFiles.createImageFile(CacheFiles.getImagesDir(context), Bitmap.CompressFormat.PNG.extension())
        BitmapLoader.saveBitmap(bitmap, Bitmap.CompressFormat.PNG, 100, file)
        // File existence is the only success check. If the file is missing, a toast is posted and
        // null is returned.
        if (!file.exists()) {
            showToast(context, "图片文件不存在")
            return null
        }
        return file
    }

    fun shareImage(context: Context, bitmapFile: File) {
        val intent =  Intent().apply {
            action = Intent.ACTION_SEND
            type = "image/*"
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)  {
                FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", bitmapFile)
            } else {
                Uri.fromFile(bitmapFile)
            }
            putExtra(Intent.EXTRA_STREAM, uri)
            // NEW_TASK lets a non-activity context start the chooser. Assigning flags replaces
            // earlier ones, so the read grant is added afterwards, letting the receiving app open
            // the URI.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(intent, "分享图片"))
    }

    /**
     * Copies into Pictures/mark, creating only that last folder. An existing file with the same
     * name is returned untouched and not overwritten.
     */
    fun exportToPictures(file: File): File {
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mark")
        if (!folder.exists()) {
            folder.mkdir()
        }
        val exportedFile = File(folder, file.name)
        if (!exportedFile.exists()) {
            file.copyTo(exportedFile, true)
        }
        return exportedFile
    }

    @Suppress("DEPRECATION")
    fun scanMediaFile(context: Context, file: File) {
        val uri = Uri.fromFile(file)
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
    }

    private fun showToast(context: Context, text: String) {
        // Callers may be on a worker thread; the toast is shown on the main thread.
        AppExecutors.post(Runnable { ToastHelper.makeToast(context, text, Toast.LENGTH_SHORT).show() })
    }
}
