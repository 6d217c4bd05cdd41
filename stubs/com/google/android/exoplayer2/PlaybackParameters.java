// Stand-in for com.google.android.exoplayer2.PlaybackParameters of ExoPlayer 2.x (not served): only the type
// the listener signature names.
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    /**
     * Holds no speed or pitch, unlike ExoPlayer's class.
     */
    private PlaybackParameters() {
    }
}
