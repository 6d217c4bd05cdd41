// Stand-in for com.google.android.exoplayer2.upstream.DefaultBandwidthMeter of ExoPlayer 2.x (not served): the
// stand-in player transfers nothing, so there is nothing to measure.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {

    /**
     * Measures nothing, unlike ExoPlayer's meter, which estimates bandwidth from transfers.
     */
    public DefaultBandwidthMeter() {
    }
}
