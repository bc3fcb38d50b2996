package me.obrador.tools.markroid.util;

import android.content.Context;

/**
 * Entry point for Glide requests typed as the app's GlideRequests (the class Glide's annotation
 * processor would generate for MarkGlideModule).
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return GlideHelper.requestManager(context);
    }
}
