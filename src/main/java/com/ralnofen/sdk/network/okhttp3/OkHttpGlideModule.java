/*
 * Glide module that registers the OkHttp-based URL loader factory and leaves Glide's builder
 * options unchanged.
 */
package com.ralnofen.sdk.network.okhttp3;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * This will ensure that Glide will start using OKHttp.
 */
@Deprecated
public class OkHttpGlideModule implements GlideModule {
    /**
     * Leaves the GlideBuilder untouched.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Do nothing.
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // prepend puts this loader ahead of existing GlideUrl-to-InputStream loaders, so Glide
        // tries it first.
        registry.prepend(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}
