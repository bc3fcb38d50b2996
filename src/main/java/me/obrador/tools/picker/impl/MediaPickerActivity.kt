package me.obrador.tools.picker.impl

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import me.obrador.tools.picker.R

/**
 * The bundled picker screen: a toolbar whose title opens the album menu, above the media grid of
 * MediaPickerFragment, which returns the picked image as this activity's result.
 */
class MediaPickerActivity : AppCompatActivity() {
    /**
     * Looked up by tag rather than added each time, so a recreated activity reuses the fragment
     * the manager restored instead of stacking a second grid.
     */
    private lateinit var fragment: MediaPickerFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.picker_activity_media_picker)
        val toolbar = findViewById<Toolbar>(R.id.picker_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(BackPressListener(this))

        fragment = supportFragmentManager.findFragmentByTag(MediaPickerFragment.TAG) as MediaPickerFragment?
            ?: MediaPickerFragment().also {
                supportFragmentManager.beginTransaction().add(R.id.picker_fl_container, it, MediaPickerFragment.TAG).commit()
            }
        // Set on every create, a restored fragment included, so it always holds this activity's
        // title view.
        fragment.setTitleView(findViewById<TextView>(R.id.picker_tv_title))
    }

    override fun onBackPressed() {
        // Back closes an open album menu first.
        if (!fragment.hideAlbumMenuIfShowing()) {
            super.onBackPressed()
        }
    }
}
