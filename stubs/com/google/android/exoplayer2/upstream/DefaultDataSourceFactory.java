// Stand-in for com.google.android.exoplayer2.upstream.DefaultDataSourceFactory of ExoPlayer 2.x (not served): the
// stand-in player reads no data, so it holds nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {

    /**
     * Ignores context and user agent; ExoPlayer's factory uses them to create data sources.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
