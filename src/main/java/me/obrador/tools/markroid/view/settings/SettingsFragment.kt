/*
 * Shows the preference screen inflated from the app_preferences XML resource. It passes rootKey
 * through so that a nested screen can be shown by its key.
 */
package me.obrador.tools.markroid.view.settings

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import me.obrador.tools.markroid.R

class SettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.app_preferences, rootKey)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
