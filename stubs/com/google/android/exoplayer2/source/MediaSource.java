// Stand-in for com.google.android.exoplayer2.source.MediaSource of ExoPlayer 2.x (not served): the source type
// the player is prepared with (the stand-in player reads nothing from it) and the listener com.player implements.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;

/**
 * Declares no preparation or period methods, unlike ExoPlayer's MediaSource.
 */
public interface MediaSource {

    interface Listener {

        void onSourceInfoRefreshed(MediaSource source, Timeline timeline, Object manifest);
    }
}
