package me.obrador.tools.markroid

import android.app.Application
import me.obrador.tools.markroid.service.crash.CrashReporter
import me.obrador.tools.markroid.util.AppContextProvider
import me.obrador.tools.markroid.util.PickerCallback
import me.obrador.tools.picker.MediaPicker

/**
 * Sets up what every screen relies on: the application context, crash reporting and the picker's
 * thumbnail loader.
 */
class MarkApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContextProvider.init(this)
        CrashReporter.init(this)
        MediaPicker.setLoader(PickerCallback())
    }
}
