/*
 * Image view that stores an animation resource id and a frame listener, plus a nested
 * AnimationDrawable that, when started, also schedules one listener callback per frame it has a
 * recorded duration for. Callbacks are posted to a main-looper Handler, so they run on the UI
 * thread even if start is called elsewhere, and each gets a running index from a shared counter.
 */
package com.zalvefen.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AnimationDrawableImageView extends AppCompatImageView {

    public static class TimedAnimationDrawable extends AnimationDrawable {

        public interface FrameListener {

            void onFrame(Drawable frame, int i, int duration);
        }

        private Handler handler = new Handler(Looper.getMainLooper());
        private FrameListener listener;
        /**
         * Keyed by the frame drawable and kept in insertion order, so adding the same drawable
         * twice keeps one entry, in its first position, with the later duration, and only one
         * callback.
         */
        private Map<Drawable, Integer> frameDurations = new LinkedHashMap<>();
        /**
         * Incremented once per delivered callback; start does not reset it, so a second start
         * keeps counting from where the first left off.
         */
        AtomicInteger frameIndex = new AtomicInteger();

        @Override
        public void start() {
            super.start();
            // Notify the listener for each frame after its configured delay
            for (final Map.Entry<Drawable, Integer> entry: frameDurations.entrySet()) {
                // Each post is delayed by that frame's own duration, not the sum of earlier ones:
                // frames of 100 ms and 200 ms notify at 100 ms and 200 ms after start.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFrame(entry.getKey(), frameIndex.getAndIncrement(), entry.getValue());
                        }
                    }
                }, entry.getValue());
            }
        }
    }

    private int animationRes;
    private TimedAnimationDrawable.FrameListener listener;

    public AnimationDrawableImageView(Context context) {
        this(context, null);
    }

    public AnimationDrawableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AnimationDrawableImageView(final Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAnimationRes(int animationRes) {
        this.animationRes = animationRes;
    }

    public void setListener(TimedAnimationDrawable.FrameListener listener) {
        this.listener = listener;
    }
}
