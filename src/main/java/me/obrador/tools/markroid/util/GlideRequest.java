package me.obrador.tools.markroid.util;

import android.content.Context;

import com.bumptech.glide.e_2;

/**
 * A request builder that applies the app's Glide options.
 */
@SuppressWarnings("NullableProblems")
public class GlideRequest<TranscodeType> extends com.bumptech.glide.l<TranscodeType> implements Cloneable {

    GlideRequest(e_2 glide, com.bumptech.glide.o requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequest<TranscodeType> autoClone() {
        // If the current options are already GlideOptions they are used directly; otherwise they
        // are first copied into a new GlideOptions so the app type is kept.
        if (a() instanceof GlideOptions) {
            this.h_3 = ((GlideOptions) a()).autoClone();
        } else {
            // The result is stored back into h_3, because the call may return an instance other
            // than the one it was called on.
            this.h_3 = new GlideOptions().a(this.h_3).autoClone();
        }
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    /**
     * Same pattern as autoClone: make sure h_3 is a GlideOptions, then apply the width and height.
     */
    public GlideRequest<TranscodeType> override(int width, int height) {
        if (a() instanceof GlideOptions) {
            this.h_3 = ((GlideOptions) a()).a(width, height);
        } else {
            this.h_3 = new GlideOptions().a(this.h_3).a(width, height);
        }
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> a(com.bumptech.glide.f.e o) {
        super.a(o);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> a(Object object) {
        super.a(object);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> a(String string) {
        super.a(string);
        return this;
    }
}
