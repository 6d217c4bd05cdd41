// Stand-in for com.google.android.exoplayer2.source.ExtractorMediaSource of ExoPlayer 2.x (not served): the
// progressive source com.player builds for a video uri. The stand-in player reads nothing from it; it only keeps
// the uri. The event handler and listener arguments (always null here) are untyped.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;

    /**
     * Only the uri is kept; ExoPlayer's source also keeps the data source and extractors factories
     * to read the media.
     */
    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Object eventHandler, Object eventListener) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "ExtractorMediaSource[" + uri + "]";
    }
}
