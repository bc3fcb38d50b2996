package me.obrador.tools.markroid.util;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Helper for obtaining the app's Glide request manager.
 */

public final class GlideHelper {

    public static GlideRequests requestManager(Context context) {
        // The cast holds only if the request manager returned for this context is a GlideRequests;
        // any other type fails here with ClassCastException.
        return (GlideRequests) Glide.with(context);
    }

}
