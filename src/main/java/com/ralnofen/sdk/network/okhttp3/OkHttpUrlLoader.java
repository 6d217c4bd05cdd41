/*
 * Glide ModelLoader that claims every GlideUrl and hands each load to an OkHttpStreamFetcher. Its
 * Factory creates a new stateless loader on each build, so teardown has nothing to release.
 */
package com.ralnofen.sdk.network.okhttp3;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * Replacing Glide Default with okhttp fetcher/loader
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    @Override
    public boolean handles(GlideUrl model) {
        // Claims every GlideUrl, so Glide does not pass any URL on to a later loader because of
        // this check.
        return true;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself serves as the load's cache key; width, height and options are not
        // used, and each call builds a new fetcher.
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(model));
    }

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        public Factory() {
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The loader holds no state, so a new instance per build costs little.
            return new OkHttpUrlLoader();
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
