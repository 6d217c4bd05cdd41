// Stand-in for com.google.android.exoplayer2.DefaultLoadControl of ExoPlayer 2.x (not served): nothing is
// loaded or buffered by the stand-in player, so it holds nothing.
package com.google.android.exoplayer2;

public class DefaultLoadControl {

    /**
     * Holds no buffer settings, unlike ExoPlayer's, which keeps default buffer durations.
     */
    public DefaultLoadControl() {
    }
}
