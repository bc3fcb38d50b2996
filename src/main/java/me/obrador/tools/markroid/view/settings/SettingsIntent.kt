/*
 * Builds an explicit intent that opens SettingsActivity from any Context receiver.
 */
package me.obrador.tools.markroid.view.settings

import android.content.Context
import android.content.Intent

fun Context.settingsIntent(): Intent {
    return Intent(this, SettingsActivity::class.java)
}
