/*
 * Builds the media source for one uri string through MediaSourceFactory, using the manager's
 * context, and wraps it as a single-entry map keyed by the original string inside a one-item
 * Observable. That is the shape the manager's flatMap and PlayerPreparer expect.
 */
package com.player;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.ralnofen.common.helper.common.Logger;
import com.player.MediaSourceFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.LinkedHashMap;

final class MediaSourceMapper implements io.reactivex.functions.Function<String, ObservableSource<LinkedHashMap<String,
        MediaSource>>> {

    private final ExoPlayerManager player;

    private MediaSourceMapper(ExoPlayerManager player) {
        this.player = player;
    }

    /**
     * Returns the raw Function type so it can be assigned to the manager's parameterised mapper
     * field.
     */
    public static io.reactivex.functions.Function create(ExoPlayerManager player) {
        return new MediaSourceMapper(player);
    }

    @Override
    public ObservableSource<LinkedHashMap<String, MediaSource>> apply(String item) {
        // Holds exactly one entry, so the preparer's first key and first value always belong
        // together.
        LinkedHashMap<String, MediaSource> hashMap = new LinkedHashMap<>();
        MediaSource videoSource = MediaSourceFactory.buildMediaSource(player.contextRef.get(), Uri.parse(item));

        Logger.d(ExoPlayerManager.LOG_TAG, "building media source for uri :: " + Uri.parse(item));
        hashMap.put(item, videoSource);

        return Observable.just(hashMap);
    }

}
