// Stand-in for com.google.android.exoplayer2.SimpleExoPlayer of ExoPlayer 2.x (not served), with the members
// the app calls under the names the code gives them. It decodes and shows nothing, but keeps the player's state
// on a clock: prepare() goes to BUFFERING, then READY and the first frame of the item is reported; while
// READY with playWhenReady set the position runs on SystemClock.uptimeMillis(); at the end of the item (which
// lasts 10 s, NOMINAL_DURATION_MS, as nothing is read from the source) it loops with a period transition when a
// repeat mode is set, or goes to ENDED when it is off. As in ExoPlayer, events are delivered on the looper of
// the thread that built the player; play/pause, repeat mode and seek changes are reported at once.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    /** How long every prepared item plays, since the stand-in reads nothing from its source. */
    private static final long NOMINAL_DURATION_MS = 10000;

    /** ExoPlayer's C.TIME_UNSET: the duration while nothing is prepared. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;
    private static final int REPEAT_MODE_OFF = 0;

    public interface VideoListener {

        /**
         * Never called in this stub, which knows no video size; ExoPlayer calls it once the
         * video's size is known.
         */
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final Handler eventHandler;
    /**
     * Only state, repeat mode, position jump and seek-processed events reach these listeners here;
     * ExoPlayer also reports timeline, tracks, loading and error events.
     */
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();

    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    /** Position at positionAnchorMs; the clock runs from there while playing. */
    private long positionMs;
    private long positionAnchorMs;
    private boolean firstFrameRendered;

    private final Runnable readyTask = new Runnable() {
        @Override
        public void run() {
            positionAnchorMs = SystemClock.uptimeMillis();
            playbackState = STATE_READY;
            notifyStateChanged();
            // Reported on entering READY whether or not any surface is attached; ExoPlayer reports
            // it only after a frame has been drawn to a surface.
            if (!firstFrameRendered) {
                firstFrameRendered = true;
                for (VideoListener listener : videoListeners) {
                    listener.onRenderedFirstFrame();
                }
            }
            scheduleEnd();
        }
    };

    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            if (!isClockRunning()) {
                return;
            }
            if (repeatMode != REPEAT_MODE_OFF) {
                positionMs = 0;
                positionAnchorMs = SystemClock.uptimeMillis();
                for (Player.EventListener listener : listeners) {
                    listener.b(DISCONTINUITY_REASON_PERIOD_TRANSITION);
                }
                scheduleEnd();
            } else {
                positionMs = NOMINAL_DURATION_MS;
                playbackState = STATE_ENDED;
                notifyStateChanged();
            }
        }
    };

    SimpleExoPlayer() {
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** addListener */
    public void a(Player.EventListener listener) {
        listeners.add(listener);
    }

    /** removeListener */
    public void b(Player.EventListener listener) {
        listeners.remove(listener);
    }

    /** addVideoListener */
    public void a(VideoListener listener) {
        videoListeners.add(listener);
    }

    /** removeVideoListener */
    public void b(VideoListener listener) {
        videoListeners.remove(listener);
    }

    /** setRepeatMode */
    public void a(int repeatMode) {
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            for (Player.EventListener listener : listeners) {
                listener.a(repeatMode);
            }
        }
    }

    /** setPlayWhenReady: takes effect at once. */
    public void a(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getPosition();
            positionAnchorMs = SystemClock.uptimeMillis();
            this.playWhenReady = playWhenReady;
            scheduleEnd();
            notifyStateChanged();
        }
    }

    /** getPlayWhenReady */
    public boolean b() {
        return playWhenReady;
    }

    /** getCurrentWindowIndex: a single item is prepared. */
    public int i() {
        return 0;
    }

    /** getCurrentPosition in ms. */
    public long l() {
        return getPosition();
    }

    /** getDuration in ms, or ExoPlayer's TIME_UNSET while nothing is prepared. */
    public long m() {
        return mediaSource == null ? TIME_UNSET : NOMINAL_DURATION_MS;
    }

    public void prepare(MediaSource mediaSource) {
        eventHandler.removeCallbacksAndMessages(null);
        this.mediaSource = mediaSource;
        positionMs = 0;
        positionAnchorMs = SystemClock.uptimeMillis();
        firstFrameRendered = false;
        playbackState = STATE_BUFFERING;
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyStateChanged();
            }
        });
        eventHandler.post(readyTask);
    }

    public void seekTo(long positionMs) {
        long duration = mediaSource == null ? Long.MAX_VALUE : NOMINAL_DURATION_MS;
        this.positionMs = Math.max(0, Math.min(positionMs, duration));
        positionAnchorMs = SystemClock.uptimeMillis();
        if (mediaSource == null) {
            return;
        }
        for (Player.EventListener listener : listeners) {
            listener.b(DISCONTINUITY_REASON_SEEK);
        }
        if (playbackState == STATE_ENDED) {
            // Leaves the end: buffers again, then is ready at the new position.
            eventHandler.removeCallbacks(endTask);
            playbackState = STATE_BUFFERING;
            notifyStateChanged();
            eventHandler.post(readyTask);
        } else {
            scheduleEnd();
        }
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onSeekProcessed();
                }
            }
        });
    }

    /** stop: back to IDLE, the source is dropped. */
    public void f() {
        eventHandler.removeCallbacksAndMessages(null);
        positionMs = getPosition();
        mediaSource = null;
        if (playbackState != STATE_IDLE) {
            playbackState = STATE_IDLE;
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyStateChanged();
                }
            });
        }
    }

    /** release: no event is delivered afterwards. */
    public void g() {
        eventHandler.removeCallbacksAndMessages(null);
        listeners.clear();
        videoListeners.clear();
        mediaSource = null;
        playbackState = STATE_IDLE;
    }

    private boolean isClockRunning() {
        return playbackState == STATE_READY && playWhenReady;
    }

    private long getPosition() {
        if (!isClockRunning()) {
            return positionMs;
        }
        return Math.min(NOMINAL_DURATION_MS, positionMs + SystemClock.uptimeMillis() - positionAnchorMs);
    }

    private void scheduleEnd() {
        eventHandler.removeCallbacks(endTask);
        if (isClockRunning()) {
            eventHandler.postDelayed(endTask, Math.max(0, NOMINAL_DURATION_MS - getPosition()));
        }
    }

    private void notifyStateChanged() {
        boolean playWhenReady = this.playWhenReady;
        int playbackState = this.playbackState;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
