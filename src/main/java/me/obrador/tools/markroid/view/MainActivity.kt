/*
 * Main screen whose onCreate sets the layout, installs a PickerCallback as MediaPicker's loader,
 * asks for storage permissions, constructs NativeCore and logs ProManager's status. Its public
 * methods that take a View are click handlers, and each ignores the view argument. They start the
 * editor, the settings or the web capture screen, log the OS version, or send feedback.
 */
package me.obrador.tools.markroid.view

import android.os.Build
import android.os.Bundle
import android.view.View
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.base.BaseActivity
import me.obrador.tools.markroid.jni.NativeCore
import me.obrador.tools.markroid.util.FeedbackUtils
import me.obrador.tools.markroid.util.Logger
import me.obrador.tools.markroid.util.MediaPickerHolder
import me.obrador.tools.markroid.util.PickerCallback
import me.obrador.tools.markroid.util.ProManager
import me.obrador.tools.markroid.view.editor.editorNewIntent
import me.obrador.tools.markroid.view.settings.settingsIntent
import me.obrador.tools.picker.MediaPicker
import permission.request.core.Permission
import permission.request.core.requestRuntimePermissions

class MainActivity : BaseActivity() {

    companion object {
        private val tag = MainActivity::class.java.simpleName
    }

    /**
     * Stays null until the permission callback builds and loads it.
     */
    private var screenshotFinder: MediaPickerHolder? = null

    /**
     * Storage access is requested first; the screenshot list loads only in the callback.
     */
    private fun requestStoragePermissions() {
        requestRuntimePermissions(arrayOf(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)) {
            screenshotFinder = MediaPickerHolder().apply { load() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initView
        setContentView(R.layout.app_activity_main)

        // init medias picker
        MediaPicker.setLoader(PickerCallback())

        requestStoragePermissions()

        // The instance is not kept; only its construction runs here.
        NativeCore()

        Logger.debug(tag, "Pro: " + ProManager.status())
    }

    fun openEditor(view: View) {
        startActivity(editorNewIntent())
    }

    fun openSettings(view: View) {
        startActivity(settingsIntent())
    }

    fun openBaidu(view: View) {
        // Opens the web capture screen on a fixed http address.
        startActivity(webViewCaptureIntent(this, "http://www.baidu.com"))
    }

    fun logDeviceInfo(view: View) {
        // Logs the release codename and the numeric SDK level.
        Logger.debug(tag, "android version = ${Build.VERSION.CODENAME}, code = ${Build.VERSION.SDK_INT}")
    }

    fun sendFeedback(view: View) {
        FeedbackUtils.sendFeedback(this)
    }

}
