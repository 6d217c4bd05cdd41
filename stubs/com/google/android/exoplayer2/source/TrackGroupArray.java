// Stand-in for com.google.android.exoplayer2.source.TrackGroupArray of ExoPlayer 2.x (not served): only the type
// the listener signature names.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    /**
     * Holds no track groups, unlike ExoPlayer's, which has a length and groups.
     */
    private TrackGroupArray() {
    }
}
