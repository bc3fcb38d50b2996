package me.obrador.tools.markroid.util;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Entry point for Glide requests typed as the app's GlideRequests (the class Glide's annotation
 * processor would generate for MarkGlideModule).
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
