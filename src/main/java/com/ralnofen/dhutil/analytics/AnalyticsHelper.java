/*
 * Static helpers over shared analytics state. Two of them only write debug log lines through
 * Logger.d, while updateReferrer writes into the MimezaAnalyticsAppState singleton. Because that
 * singleton is global, a referrer set by one module applies to events logged by every module
 * afterwards.
 */
package com.ralnofen.dhutil.analytics;

import android.content.Context;

import com.ralnofen.analytics.entity.MimezaAnalyticsAppState;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.common.ValueParser;

import java.util.Map;

/**
 * Analytics state shared by the app's modules: referrers of screens opened from outside the app,
 * notification registration and install attribution.
 */
public class AnalyticsHelper {

    private static final String TAG = "AnalyticsHelper";

    private AnalyticsHelper() {
    }

    /**
     * Records that notifications were registered for this device.
     */
    public static void logNotificationRegistration(Context context, String deviceId, String tag) {
        // Writes one debug line that combines the tag and the device id.
        Logger.d(TAG, tag + " notification registration for device " + deviceId);
    }

    /**
     * Makes the referrer the session and current referrer of the app state, so the events that
     * follow are attributed to it. A blank sub id keeps the earlier sub-referrer id.
     */
    public static void updateReferrer(Context context, PageReferrer referrer) {
        // A null referrer leaves the app state as it was.
        if (referrer == null) {
            return;
        }
        MimezaAnalyticsAppState appState = MimezaAnalyticsAppState.getInstance();
        appState.setSessionReferrer(referrer.getReferrer());
        appState.setSessionReferrer(referrer.getId());
        appState.setCurrentReferrer(referrer.getReferrer());
        appState.setCurrentReferrer(referrer.getId());
        // Example: with a sub id of null or "", the earlier sub-referrer id stays; with "x", it
        // becomes "x".
        if (!ValueParser.isNullOrBlank(referrer.getSubId())) {
            appState.setSubReferrerId(referrer.getSubId());
        }
    }

    /**
     * Records the install conversion data the attribution sdk reported.
     */
    public static void trackInstallConversionData(Map<String, String> conversionData) {
        // The whole map is logged through its toString.
        Logger.d(TAG, "install conversion data " + conversionData);
    }
}
