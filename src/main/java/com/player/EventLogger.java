/*
 * Player listener that writes each callback to the debug log with a short label and the callback's
 * arguments, and never touches player state. On a track change it prints the track selector given
 * at construction rather than the track groups. Playback states are shortened to one-letter codes
 * by getStateString.
 */
package com.player;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.ralnofen.common.helper.common.Logger;

/**
 * Writes every player event to the debug log under ExoPlayerManager.LOG_TAG. It only logs; the
 * playback logic listens through ExoPlayerManager.PlayerListener.
 */
final class EventLogger implements Player.EventListener {

    /**
     * Used only for its string form in onTracksChanged.
     */
    private final DefaultTrackSelector trackSelector;

    EventLogger(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        Logger.d(ExoPlayerManager.LOG_TAG, "timelineChanged [" + timeline + "]");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Logger.d(ExoPlayerManager.LOG_TAG, "tracksChanged [" + trackSelector + "]");
    }

    @Override
    public void b(boolean isLoading) {
        Logger.d(ExoPlayerManager.LOG_TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Logger.d(ExoPlayerManager.LOG_TAG, "state [" + playWhenReady + ", " + getStateString(playbackState) + "]");
    }

    @Override
    public void a(int repeatMode) {
        Logger.d(ExoPlayerManager.LOG_TAG, "repeatMode [" + repeatMode + "]");
    }

    @Override
    public void a(boolean shuffleModeEnabled) {
        Logger.d(ExoPlayerManager.LOG_TAG, "shuffleModeEnabled [" + shuffleModeEnabled + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Logs only error.type, so the log gives the kind of failure but not its message or cause.
        Logger.d(ExoPlayerManager.LOG_TAG, "playerFailed [" + error.type + "]");
    }

    @Override
    public void b(int reason) {
        // Every reason other than DISCONTINUITY_REASON_SEEK is logged as PERIOD_TRANSITION,
        // including any other reason code.
        Logger.d(ExoPlayerManager.LOG_TAG, "positionDiscontinuity ["
                + (reason == Player.DISCONTINUITY_REASON_SEEK ? "SEEK" : "PERIOD_TRANSITION") + "]");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Logger.d(ExoPlayerManager.LOG_TAG, "playbackParameters [" + playbackParameters + "]");
    }

    @Override
    public void onSeekProcessed() {
        Logger.d(ExoPlayerManager.LOG_TAG, "seekProcessed");
    }

    private static String getStateString(int state) {
        // For example, STATE_READY gives "R", so a line reads "state [true, R]"; an unknown value
        // gives "?".
        switch (state) {
            case Player.STATE_BUFFERING:
                return "B";
            case Player.STATE_ENDED:
                return "E";
            case Player.STATE_IDLE:
                return "I";
            case Player.STATE_READY:
                return "R";
            default:
                return "?";
        }
    }
}
