// Stand-in for com.google.android.exoplayer2.ExoPlaybackException of ExoPlayer 2.x (not served): the type and
// its constants that com.player reads. The stand-in player decodes nothing and raises none.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    public final int type;

    /**
     * Private with no factory method, so nothing can create one here; ExoPlayer creates these
     * through static factory methods.
     */
    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }
}
