// Stand-in for the ExoPlayer 2.x media source list that com.player.ExoPlayerManager keeps, under the name the
// code gives it (com.google.android.exoplayer2.source.f; ExoPlayer is not served). The stand-in holds no
// sources, so releasing it does nothing.
package com.google.android.exoplayer2.source;

public final class f {

    public f() {
    }

    /** Releases the list. */
    public void b() {
    }
}
