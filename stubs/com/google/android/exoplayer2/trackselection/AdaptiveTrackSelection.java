// Stand-in for com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection of ExoPlayer 2.x (not
// served): only its Factory, which com.player builds; the stand-in player selects no tracks.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory {

        /**
         * Ignores the bandwidth meter, unlike ExoPlayer, which uses it to pick track bitrates.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
