// Stand-in for com.google.android.exoplayer2.Player of ExoPlayer 2.x (not served): the constants and the event
// listener com.player uses, with the listener's members under the names the code gives them.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Declares no player methods, unlike ExoPlayer's Player, which declares seekTo, setPlayWhenReady
 * and the rest.
 */
public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /**
     * ExoPlayer also has REPEAT_MODE_OFF (0) and REPEAT_MODE_ALL (2), absent here.
     */
    int REPEAT_MODE_ONE = 1;

    /** The player moved on to the next period, also when it loops back to the start of the same item. */
    int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    /** The position jumped because of a seek. */
    int DISCONTINUITY_REASON_SEEK = 1;

    interface EventListener {

        void onTimelineChanged(Timeline timeline, Object manifest);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        /** The loading state changed (onLoadingChanged). */
        void b(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /** The repeat mode changed (onRepeatModeChanged). */
        void a(int repeatMode);

        /** The shuffle mode changed (onShuffleModeEnabledChanged). */
        void a(boolean shuffleModeEnabled);

        void onPlayerError(ExoPlaybackException error);

        /** The position jumped (onPositionDiscontinuity), for one of the DISCONTINUITY_REASON_ reasons. */
        void b(int reason);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void onSeekProcessed();
    }
}
