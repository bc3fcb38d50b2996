/*
 * Declares a final dialog-based preference that adds no behaviour of its own; each of its four
 * constructors passes its arguments straight to the matching DialogPreference constructor, so
 * inflating it from XML with attributes and styles works as it does for the parent type.
 */
package me.obrador.tools.markroid.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public final class DonatePreference extends DialogPreference {

    public DonatePreference(Context context) {
        super(context);
    }

    public DonatePreference(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public DonatePreference(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DonatePreference(Context context,  AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
