/*
 * Exercises the rate-us bookkeeping kept in PreferenceStore: RateUsConfigHelper records shows and
 * the shown time and reads the "never show again" flag, and AppRateCounterReset zeroes the usage
 * counters. Preferences start empty under Robolectric, so the flag starts false and the counts
 * start from nothing.
 */
package com.ralnofen.dhutil.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppRatePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rate-us dialog's counters: shows are counted within a window that starts at the first
 * show, the shown time and "never show again" are kept, and the usage counters reset to 0.
 */
@RunWith(RobolectricTestRunner.class)
public class RateUsCountersTest {

    @Test
    public void showsAreCountedAndUsageCountersReset() {
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        assertFalse(RateUsConfigHelper.isNeverShowAgain());

        // Taken before the first show so the window start can be bounded between this and the
        // current time.
        long before = System.currentTimeMillis();
        // Two shows give a count of 2, and the window start is set at the first show.
        RateUsConfigHelper.recordShow();
        RateUsConfigHelper.recordShow();
        // A fixed millisecond value, so the check below can compare it exactly.
        RateUsConfigHelper.setDialogShownTime(1700000000000L);
        assertEquals(Integer.valueOf(2), PreferenceStore.getValue(AppRatePreference.APPRATE_SHOW_COUNT, 0));
        long windowStart = PreferenceStore.getValue(AppRatePreference.APPRATE_SHOW_START_DATE, 0L);
        assertTrue(windowStart >= before && windowStart <= System.currentTimeMillis());
        // The key stores the long that was passed in, unchanged.
        assertEquals(Long.valueOf(1700000000000L), PreferenceStore.getValue(AppRatePreference.IS_APPRATE_DIALOG_SHOWN, 0L));

        // The flag is written straight to the preference the helper reads.
        PreferenceStore.putValue(AppRatePreference.APPRATE_NEVER_SHOW_AGAIN, true);
        assertTrue(RateUsConfigHelper.isNeverShowAgain());

        // Non-zero counts, so the resets can be seen; the reads below use -1 as their default, so
        // a result of 0 means a stored 0 and not a missing key.
        PreferenceStore.putValue(AppRatePreference.APP_LAUNCH_COUNT, 7);
        PreferenceStore.putValue(AppRatePreference.BOOK_READ_COUNT, 3);
        PreferenceStore.putValue(AppRatePreference.STORY_VIEWED_COUNT_PER_SESSION, 12);
        AppRateCounterReset.resetAppLaunchCount();
        AppRateCounterReset.resetBookReadCount();
        AppRateCounterReset.resetStoryViewedCount();
        assertEquals(Integer.valueOf(0), PreferenceStore.getValue(AppRatePreference.APP_LAUNCH_COUNT, -1));
        assertEquals(Integer.valueOf(0), PreferenceStore.getValue(AppRatePreference.BOOK_READ_COUNT, -1));
        assertEquals(Integer.valueOf(0), PreferenceStore.getValue(AppRatePreference.STORY_VIEWED_COUNT_PER_SESSION, -1));
    }
}
