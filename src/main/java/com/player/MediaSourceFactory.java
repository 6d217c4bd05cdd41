/*
 * Builds the one kind of media source the player uses: a progressive ExtractorMediaSource over the
 * uri, with a fresh data source factory on each call.
 */
package com.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Builds the media source the player is prepared with: a progressive (extractor) source reading
 * the uri, whether a local file or an http(s) url.
 */
final class MediaSourceFactory {

    private MediaSourceFactory() {
    }

    /**
     * The context may be null (it is held weakly by the manager); it is only handed on to the
     * data source factory, so no context method is called here.
     */
    static MediaSource buildMediaSource(Context context, Uri uri) {
        // The user agent for http(s) requests is the http.agent system property, which may be
        // null.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                System.getProperty("http.agent"));
        // The null handler and listener mean no load events are reported.
        return new ExtractorMediaSource(uri, dataSourceFactory, new DefaultExtractorsFactory(), null, null);
    }
}
