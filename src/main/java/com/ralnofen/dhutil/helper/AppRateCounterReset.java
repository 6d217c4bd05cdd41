package com.ralnofen.dhutil.helper;

import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppRatePreference;

/**
 * This class resets counters used by app rate to decide if the pop up needs to be shown
 */
public class AppRateCounterReset {

    public static void resetAppLaunchCount() {
        // Writes 0 rather than removing the key, so readers see 0 afterwards.
        PreferenceStore.putValue(AppRatePreference.APP_LAUNCH_COUNT, 0);
    }

    public static void resetBookReadCount() {
        PreferenceStore.putValue(AppRatePreference.BOOK_READ_COUNT, 0);
    }

    public static void resetStoryViewedCount() {
        // Only the per-session story count is cleared.
        PreferenceStore.putValue(AppRatePreference.STORY_VIEWED_COUNT_PER_SESSION, 0);
    }
}
