// Stand-in for com.google.android.exoplayer2.ExoPlayerFactory of ExoPlayer 2.x (not served): builds the stand-in
// SimpleExoPlayer, on the calling thread's looper (or the main looper).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
                                                    DefaultTrackSelector trackSelector,
                                                    DefaultLoadControl loadControl) {
        // Ignores all three arguments, unlike ExoPlayer, which builds the renderers and track
        // handling from them.
        return new SimpleExoPlayer();
    }
}
