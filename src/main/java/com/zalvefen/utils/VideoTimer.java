/*
 * Tracks video viewing time through one shared static TimeTracker. startTimer and pauseTimer mark
 * intervals, and getElapsedSeconds reads the total and then resets it.
 */
package com.zalvefen.utils;

import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.dhutil.helper.TimeTracker;

import java.util.concurrent.TimeUnit;

/**
 * Timer to keep track of track view duration
 */

public class VideoTimer {

    public static final String TAG = VideoTimer.class.getSimpleName();

    public static TimeTracker timer = new TimeTracker();

    public static void startTimer() {

        Logger.debug(TAG, "timer action :: VIDEO_TIMER_START ");

        timer.startInterval();
    }

    public static void pauseTimer() {

        Logger.debug(TAG, "timer action :: VIDEO_TIMER_PAUSE ");

        timer.stopInterval();
    }

    public static void resetTimer() {

        Logger.debug(TAG, "timer action :: VIDEO_TIMER_RESET");

        timer.reset();
    }

    public static long getElapsedSeconds() {

        // Stops the running interval before reading so it is counted, then resets, so each call
        // returns only the time accrued since the previous read or reset.
        timer.stopInterval();

        long sec = timer.getElapsedTime(TimeUnit.SECONDS);

        timer.reset();

        return sec;
    }

    public static String formatDuration(long ms) {
        // Hours wrap at 24: 3723000 ms formats as 1:02:03, while 90000000 ms (25 hours) formats as
        // 1:00:00.
        long seconds = ms / 1000 % 60;
        long minutes = ms / (1000 * 60) % 60;
        long hours   = ms / (1000 * 60 * 60) % 24;
        return String.format("%d:%02d:%02d", hours, minutes, seconds);
    }

}
