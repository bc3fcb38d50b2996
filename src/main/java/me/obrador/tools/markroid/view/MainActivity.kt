package me.obrador.tools.markroid.view

import android.os.Build
import android.os.Bundle
import android.view.View
import b.a.a.b
import b.a.a.d
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.base.BaseActivity
import me.obrador.tools.markroid.jni.NativeCore
import me.obrador.tools.markroid.util.FeedbackUtils
import me.obrador.tools.markroid.util.Logger
import me.obrador.tools.markroid.util.MediaPickerHolder
import me.obrador.tools.markroid.util.PickerCallback
import me.obrador.tools.markroid.util.ProManager
import me.obrador.tools.markroid.view.editor.createNewImageIntent
import me.obrador.tools.markroid.view.settings.settingsIntent
import me.obrador.tools.picker.MediaPicker

class MainActivity : BaseActivity() {

    companion object {
        private val tag = MainActivity::class.java.simpleName
    }

    private var mediaPicker: MediaPickerHolder? = null

    /**
     * Storage access is requested first; the picker loads only in the callback.
     */
    private fun requestStoragePermissions() {
        b(d.WRITE_EXTERNAL_STORAGE, d.READ_EXTERNAL_STORAGE) {
            mediaPicker = MediaPickerHolder().apply { load() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initView
        setContentView(R.layout.app_activity_main)

        // init medias picker
        MediaPicker.setCallback(PickerCallback())

        requestStoragePermissions()

        // Built only for its side effects; the instance is not kept.
        NativeCore()

        Logger.log(tag, "Pro: " + ProManager.status())
    }

    /**
     * Public View methods are layout onClick targets and keep the View parameter for that reason.
     */
    fun openEditor(view: View) {
        startActivity(createNewImageIntent(this))
    }

    fun openSettings(view: View) {
        startActivity(settingsIntent(this))
    }

    fun openBaidu(view: View) {
        startActivity(webViewCaptureIntent(this, "http://www.baidu.com"))
    }

    fun logDeviceInfo(view: View) {
        Logger.log(tag, "android version = ${Build.VERSION.CODENAME}, code = ${Build.VERSION.SDK_INT}")
    }

    fun sendFeedback(view: View) {
        FeedbackUtils.sendFeedback(this)
    }

}
