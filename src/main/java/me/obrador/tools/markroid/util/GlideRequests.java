package me.obrador.tools.markroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.e_2;

/**
 * A request manager that applies the app's Glide options.
 */

public class GlideRequests extends com.bumptech.glide.o {

    public GlideRequests(e_2 glide,
                         com.bumptech.glide.c.i lifecycle,
                         com.bumptech.glide.c.o treeNode,
                         Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every typed request is built as a GlideRequest, which is what makes the casts in c, d and
     * load hold.
     */
    @Override
    public <ResourceType> GlideRequest<ResourceType> a(Class<ResourceType> resourceClass) {
        return new GlideRequest<>(this.d, this, resourceClass, this.e_3);
    }

    @Override
    public GlideRequest<Bitmap> c() {
        return (GlideRequest<Bitmap>) super.c();
    }

    @Override
    public GlideRequest<Drawable> d() {
        return (GlideRequest<Drawable>) super.d();
    }

    /**
     * Named wrapper around super.a(String), cast to the app request type.
     */
    public GlideRequest<Drawable> load(String s) {
        return (GlideRequest<Drawable>) super.a(s);
    }

    @Override
    protected void a(com.bumptech.glide.f.e options) {
        // Options that are not GlideOptions are wrapped in a new GlideOptions before being passed
        // on, so stored options always have the app type.
        if (options instanceof GlideOptions) {
            super.a(options);
        } else {
            super.a(new GlideOptions().a(options));
        }
    }
}
