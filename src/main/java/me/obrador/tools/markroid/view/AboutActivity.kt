/*
 * Shows the about screen with a toolbar acting as the action bar, an up arrow and a version label.
 */
package me.obrador.tools.markroid.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.base.BaseActivity

class AboutActivity : BaseActivity() {

    @SuppressLint("SetTextI18n")
    private fun showVersion() {
        val textView = findViewById<TextView>(R.id.app_tv_about_version)
        // The version text is a fixed string written into the label, not read from the package.
        textView.text = "1.3.0(13000)"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_activity_about)

        setSupportActionBar(findViewById<Toolbar>(R.id.app_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        showVersion()
    }

}
