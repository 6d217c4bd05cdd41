/*
 * A named background HandlerThread kept in a static reference, which stopThread shuts down and
 * clears.
 */
package com.mimeza.notification.analytics;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

public class AnalyticsHandlerThread extends HandlerThread {
    private static Handler handler;
    private static AnalyticsHandlerThread analyticsHandlerThread;

    public static void stopThread() {
        if (analyticsHandlerThread != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // On API 18 and later, quitSafely lets messages that are already due finish before
                // the looper stops; older platforms can only use quit, which drops pending
                // messages.
                analyticsHandlerThread.quitSafely();
            } else {
                analyticsHandlerThread.quit();
            }

            analyticsHandlerThread = null;
        }
    }

    protected AnalyticsHandlerThread() {
        super("AnalyticsHandlerThread");
    }
}
