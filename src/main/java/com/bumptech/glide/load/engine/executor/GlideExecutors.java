/*
 * Lives in Glide's executor package only so that wrap can reach the non-public GlideExecutor
 * constructor; the private constructor keeps the class static-only.
 */
package com.bumptech.glide.load.engine.executor;

import java.util.concurrent.ExecutorService;

/**
 * GlideBuilder takes only a GlideExecutor, whose constructor over another executor is not public:
 * this hands ImageLoader's DecodeExecutor to Glide.
 */
public final class GlideExecutors {

    private GlideExecutors() {
    }

    public static GlideExecutor wrap(ExecutorService delegate) {
        return new GlideExecutor(delegate);
    }
}
