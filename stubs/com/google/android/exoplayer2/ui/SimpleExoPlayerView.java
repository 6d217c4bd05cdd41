// Stand-in for com.google.android.exoplayer2.ui.SimpleExoPlayerView of ExoPlayer 2.x (not served): a plain
// FrameLayout holding a black content view where the video would be drawn, and the player it is given.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    private final View surfaceView;
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new View(context);
        surfaceView.setBackgroundColor(Color.BLACK);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /** Sets the player shown here; null detaches the current one. */
    public void setPlayer(SimpleExoPlayer player) {
        // Only stores the player: unlike ExoPlayer's view, nothing is attached to the surface and
        // no controller is shown.
        this.player = player;
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }
}
