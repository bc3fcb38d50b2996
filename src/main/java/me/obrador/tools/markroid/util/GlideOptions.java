/*
 * Gives the app's Glide request options a chainable API that keeps the app type: each overridden
 * builder method calls the RequestOptions version and casts the result back to GlideOptions, so a
 * chain such as centerCrop().override(w, h).lock() stays typed as GlideOptions throughout. The
 * casts hold because the superclass hands back either this object or a clone of it, and a clone
 * keeps the runtime class. GlideRequests.setRequestOptions converts any other RequestOptions it
 * receives into this type through apply.
 */
package me.obrador.tools.markroid.util;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The Glide option set for app.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    public final GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @Override
    public final GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @Override
    public final GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @Override
    public final GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @Override
    public final GlideOptions skipMemoryCache(boolean flag) {
        return (GlideOptions) super.skipMemoryCache(flag);
    }

    /**
     * Narrows the return type of super.autoClone() to GlideOptions.
     */
    @Override
    public final GlideOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }

    @Override
    public final GlideOptions clone() {
        // By the Object.clone convention the copy has the same runtime class as this object, which
        // is what makes this cast safe.
        return (GlideOptions) super.clone();
    }

    @Override
    public final GlideOptions sizeMultiplier(float value) {
        // Glide accepts only values from 0 to 1 here. For example, 0.5 for a 200x100 target loads
        // a 100x50 image.
        return (GlideOptions) super.sizeMultiplier(value);
    }

    @Override
    public final GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public final GlideOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    public final GlideOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public final GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public final GlideOptions signature(Key key) {
        return (GlideOptions) super.signature(key);
    }

    /**
     * The shared type parameter T ties the value's type to the option's declared type at compile
     * time.
     */
    @Override
    public final <T> GlideOptions set(Option<T> option, T value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    public final GlideOptions decode(Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @Override
    public final GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    public final GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    public final GlideOptions apply(BaseRequestOptions<?> options) {
        // GlideRequests.setRequestOptions calls this on a new GlideOptions to copy in options that
        // arrived as a plain RequestOptions.
        return (GlideOptions) super.apply(options);
    }

    @Override
    public final GlideOptions lock() {
        return (GlideOptions) super.lock();
    }
}
