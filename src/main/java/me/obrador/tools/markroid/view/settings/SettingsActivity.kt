package me.obrador.tools.markroid.view.settings

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.base.BaseActivity

class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_activity_settings)
        setSupportActionBar(findViewById<Toolbar>(R.id.app_toolbar))
        val actionBar = supportActionBar
        // The up arrow only shows when the layout's toolbar became the support action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        // Added only on the first create; after a configuration change the fragment manager
        // restores the one already there.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.app_fl_container, SettingsFragment())
            }.commit()
        }
    }
}
