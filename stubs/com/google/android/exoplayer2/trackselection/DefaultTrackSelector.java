// Stand-in for com.google.android.exoplayer2.trackselection.DefaultTrackSelector of ExoPlayer 2.x (not served):
// the stand-in player selects no tracks, so it holds nothing.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    /**
     * Ignores the factory; ExoPlayer's selector uses it to build adaptive track selections.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
