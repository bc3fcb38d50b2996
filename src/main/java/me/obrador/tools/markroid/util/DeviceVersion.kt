/*
 * Reads two user settings from the default shared preferences on every access, with keys taken
 * from string resources. Layer display defaults to off and screenshot detection defaults to on.
 * Needs AppContextProvider to be initialised.
 */
package me.obrador.tools.markroid.util

import androidx.preference.PreferenceManager

import me.obrador.tools.markroid.R

object DeviceVersion {

    val isDisplayLayersEnabled: Boolean
        get() =
            PreferenceManager.getDefaultSharedPreferences(AppContextProvider.get()).getBoolean(ResourceUtil.getString(R.string.app_pref_display_layers_key), false)

    val isDetectScreenshotEnabled: Boolean
        get() =
            PreferenceManager.getDefaultSharedPreferences(AppContextProvider.get()).getBoolean(ResourceUtil.getString(R.string.app_pref_detect_screenshot_key), true)
}
