package com.player;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.ralnofen.common.helper.common.Logger;
import com.player.MediaSourceFactory;

import io.reactivex.h;
import io.reactivex.k;

import java.util.LinkedHashMap;

final class MediaSourceMapper implements io.reactivex.b.f<String, k<LinkedHashMap<String,
        MediaSource>>> {

    private final ExoPlayerManager player;

    private MediaSourceMapper(ExoPlayerManager player) {
        this.player = player;
    }

    public static io.reactivex.b.f create(ExoPlayerManager player) {
        return new MediaSourceMapper(player);
    }

    /**
     * Each uri yields a map with exactly one entry, keyed by the raw string. Insertion order keeps
     * that entry first for the preparer.
     */
    @Override
    public k<LinkedHashMap<String, MediaSource>> a(String item) {
        LinkedHashMap<String, MediaSource> hashMap = new LinkedHashMap<>();
        // The context is read now, on the mapping thread, and may already be null.
        MediaSource videoSource = MediaSourceFactory.buildMediaSource(player.contextRef.get(), Uri.parse(item));

        Logger.d(ExoPlayerManager.LOG_TAG, "building media source for uri :: " + Uri.parse(item));
        hashMap.put(item, videoSource);

        return h.a(hashMap);
    }

}
