package me.obrador.tools.markroid.util;

import android.graphics.Bitmap;

/**
 * The Glide option set for app.
 */
public final class GlideOptions extends com.bumptech.glide.f.e implements Cloneable {

    /**
     * Each override returns this class, so a chained call keeps the GlideOptions type and callers
     * need no cast of their own.
     */
    @Override
    public final GlideOptions C() {
        // The super call's return is dropped and this is returned instead, so the result is always
        // this same instance.
        super.C();
        return this;
    }

    @Override
    public final GlideOptions D() {
        return (GlideOptions) super.D();
    }

    @Override
    public final GlideOptions E() {
        return (GlideOptions) super.E();
    }

    @Override
    public final GlideOptions F() {
        return (GlideOptions) super.F();
    }

    @Override
    public final GlideOptions b(boolean flag) {
        return (GlideOptions) super.b(flag);
    }

    /**
     * Exposes super.b() under a readable name; GlideRequest.autoClone relies on it.
     */
    public final GlideOptions autoClone() {
        return (GlideOptions) super.b();
    }

    /**
     * Narrows the return type of clone to GlideOptions; the copy is made by super.clone().
     */
    @Override
    public final GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    public final GlideOptions a(float value) {
        return (GlideOptions) super.a(value);
    }

    @Override
    public final GlideOptions a(com.bumptech.glide.load.engine.q engineOption) {
        return (GlideOptions) super.a(engineOption);
    }

    @Override
    public final GlideOptions a(com.bumptech.glide.j glideOption) {
        return (GlideOptions) super.a(glideOption);
    }

    @Override
    public final GlideOptions a(boolean flag) {
        return (GlideOptions) super.a(flag);
    }

    @Override
    public final GlideOptions a(int width, int height) {
        return (GlideOptions) super.a(width, height);
    }

    @Override
    public final GlideOptions a(com.bumptech.glide.load.f key) {
        return (GlideOptions) super.a(key);
    }

    @Override
    public final <T> GlideOptions a(com.bumptech.glide.load.h<T> option, T value) {
        return (GlideOptions) super.a(option, value);
    }

    @Override
    public final GlideOptions a(Class<?> resourceClass) {
        return (GlideOptions) super.a(resourceClass);
    }

    @Override
    public final GlideOptions a(com.bumptech.glide.load.c.a.j strategy) {
        return (GlideOptions) super.a(strategy);
    }

    @Override
    public final GlideOptions a(com.bumptech.glide.load.l<Bitmap> transformation) {
        return (GlideOptions) super.a(transformation);
    }

    /**
     * Passing in another option set yields a GlideOptions, which GlideRequest and GlideRequests
     * use to turn a plain option set into this type.
     */
    @Override
    public final GlideOptions a(com.bumptech.glide.f.e options) {
        return (GlideOptions) super.a(options);
    }

    @Override
    public final GlideOptions a() {
        return (GlideOptions) super.a();
    }
}
