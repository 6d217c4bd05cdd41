/*
 * Static logging hooks for the notification display path. Callers report each stage as it happens:
 * image load start, success or failure, reminder scheduling and cancelling, display settings, a
 * delayed show without an image, skips and the final show. Each method writes one tagged line and
 * keeps no state, so calling them in any order, or not at all, changes no behavior.
 */
package com.mimeza.notification.helper;

import com.mimeza.notification.model.entity.NotificationLayoutType;
import com.ralnofen.common.helper.common.Logger;

/**
 * Diagnostics of the display path of notifications: when each one was scheduled, shown,
 * replaced or skipped, and how its images loaded. Writes to the debug log only.
 */
public class NotificationImageTracker {

    /**
     * A fixed string rather than the simple class name, so the tag does not follow a class rename.
     */
    private static final String TAG = "NotificationImageTracker";

    public static void markImageShown(int id, boolean headsUpSupported) {
        Logger.log(TAG, "shown id=" + id + " headsUpSupported=" + headsUpSupported);
    }

    public static void onShownAsHeadsup(int id) {
        Logger.log(TAG, "shown as heads-up id=" + id);
    }

    public static void trackStart(boolean isBigImage, String url) {
        Logger.log(TAG, "image load started big=" + isBigImage + " url=" + url);
    }

    public static void trackSuccess(String url) {
        Logger.log(TAG, "image loaded url=" + url);
    }

    public static void trackFailure(String url) {
        Logger.log(TAG, "image failed url=" + url);
    }

    public static void trackDisplay(int id, NotificationLayoutType layoutType) {
        Logger.log(TAG, "display id=" + id + " layout=" + layoutType);
    }

    public static void trackSettings(boolean hasNetwork, boolean isSilent, boolean hasImage) {
        Logger.log(TAG, "settings network=" + hasNetwork + " silent=" + isSilent + " image=" + hasImage);
    }

    public static void trackScheduled(int id) {
        Logger.log(TAG, "reminder scheduled id=" + id);
    }

    public static void trackCancelled(int id) {
        Logger.log(TAG, "reminder cancelled id=" + id);
    }

    /**
     * Unlike the other id methods, the delay comes first and the id second, so swapped int
     * arguments would compile and log wrong values.
     */
    public static void trackDelay(int delayMs, int id) {
        Logger.log(TAG, "shown without image after " + delayMs + " ms id=" + id);
    }

    public static void trackSkipped(int id) {
        Logger.log(TAG, "skipped, not notifiable id=" + id);
    }

    public static void trackShown(int id, boolean headsup) {
        Logger.log(TAG, "showing id=" + id + " shownAsHeadsup=" + headsup);
    }
}
