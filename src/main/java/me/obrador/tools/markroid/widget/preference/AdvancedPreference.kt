/*
 * A settings row whose title is the app name with a version label and whose content depends on the
 * unlock state read at bind time. When unlocked, the unlock button is hidden and an "on" summary
 * is shown; otherwise the button and an "off" summary are shown. A tap on the button is routed
 * into the preference's own click handling.
 */
package me.obrador.tools.markroid.widget.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.unlock.UnlockState
import me.obrador.tools.markroid.util.ResourceUtil

class AdvancedPreference : Preference {
    companion object {

        private val TAG = AdvancedPreference::class.java.simpleName
    }

    /**
     * Forwards button taps to performClick, so the unlock button runs the same click path as
     * tapping the row itself.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            this@AdvancedPreference.performClick(v)
        }
    }

    /**
     * The only constructor takes XML attributes, so the preference is built by inflation from a
     * preferences layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The row layout must supply title, summary and the app_btn_pref_advanced button, because
        // a missing view fails the non-null cast here and binding throws.
        val titleView = holder.findViewById(android.R.id.title) as TextView
        val unlockBtn = holder.findViewById(R.id.app_btn_pref_advanced) as Button
        unlockBtn.setOnClickListener(clickListener)
        val summaryView = holder.findViewById(android.R.id.summary) as TextView

        titleView.visibility = View.VISIBLE
        titleView.text = "${ResourceUtil.getString(R.string.app_name)} v1.6.1"

        summaryView.visibility = View.VISIBLE
        // Unlock state is read on every bind, so a change appears only after the row is bound
        // again.
        if (UnlockState.isUnlocked()) {
            unlockBtn.visibility = View.GONE
            summaryView.text = ResourceUtil.getString(R.string.app_advanced_pref_unlock_summary_on)
        } else {
            unlockBtn.visibility = View.VISIBLE
            unlockBtn.text = ResourceUtil.getString(R.string.app_advanced_pref_unlock_title)
            summaryView.text = ResourceUtil.getString(R.string.app_advanced_pref_unlock_summary_off)
        }
    }
}
