package com.bumptech.glide.request.a;

import android.graphics.drawable.Drawable;

/**
 * A base {@link h} that simply stores the current pending {@link com.bumptech.glide.request.c}.
 *
 * @param <Z> The type of resource that will be received by this target.
 */
public abstract class a<Z> implements h<Z> {
    /**
     * Null until a(request) stores one. This is the only state kept, and every other override here
     * ignores its call.
     */
    private com.bumptech.glide.request.c request;

    @Override
    public void a(com.bumptech.glide.request.c request) {
        this.request = request;
    }

    @Override
    public com.bumptech.glide.request.c a() {
        return request;
    }

    @Override
    public void a(Drawable placeholder) {
        // Do nothing.
    }

    @Override
    public void b(Drawable errorDrawable) {
        // Do nothing.
    }

    @Override
    public void c(Drawable placeholder) {
        // Do nothing.
    }

    @Override
    public void c() {
        // Do nothing.
    }

    @Override
    public void d() {
        // Do nothing.
    }

    @Override
    public void e() {
        // Do nothing.
    }
}
