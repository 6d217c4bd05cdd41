// Stand-in for com.google.android.exoplayer2.trackselection.TrackSelectionArray of ExoPlayer 2.x (not served):
// only the type the listener signature names.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    /**
     * Holds no selections, unlike ExoPlayer's, which keeps one per renderer.
     */
    private TrackSelectionArray() {
    }
}
