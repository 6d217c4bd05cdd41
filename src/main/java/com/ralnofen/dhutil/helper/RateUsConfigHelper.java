/*
 * Reads and writes the rate-us dialog's stored state through PreferenceStore: the never-show flag,
 * the last shown time, and a show count tied to a start timestamp.
 */
package com.ralnofen.dhutil.helper;

import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppRatePreference;

public class RateUsConfigHelper {

    public static boolean isNeverShowAgain() {
        boolean neverShowAgain = PreferenceStore.getValue(AppRatePreference.APPRATE_NEVER_SHOW_AGAIN, false);
        Logger.debug("RATEUS_CONFIG_HELPER", "Is Never Show Again Check : " + neverShowAgain);
        return neverShowAgain;
    }

    public static void setDialogShownTime(long currentTime) {
        // The shown time is stored under the IS_APPRATE_DIALOG_SHOWN key.
        PreferenceStore.putValue(AppRatePreference.IS_APPRATE_DIALOG_SHOWN, currentTime);
    }

    private static int getShowCount() {
        return PreferenceStore.getValue(AppRatePreference.APPRATE_SHOW_COUNT, 0);
    }

    private static void setShowCount(int showCount) {
        PreferenceStore.putValue(AppRatePreference.APPRATE_SHOW_COUNT, showCount);
    }

    private static long getShowStartDate() {
        return PreferenceStore.getValue(AppRatePreference.APPRATE_SHOW_START_DATE, 0L);
    }

    private static void setShowStartDate() {
        PreferenceStore.putValue(AppRatePreference.APPRATE_SHOW_START_DATE, System.currentTimeMillis());
    }

    public static void recordShow() {
        // A zero start date means no show has been recorded yet, so the count is reset to 0 and
        // the start is stamped with the current time. For example, the first call leaves the count
        // at 1, and each later call adds one.
        if (getShowStartDate() == 0) {
            resetShowState();
        }
        setShowCount(getShowCount() + 1);
    }

    private static void resetShowState() {
        setShowCount(0);
        setShowStartDate();
    }
}
