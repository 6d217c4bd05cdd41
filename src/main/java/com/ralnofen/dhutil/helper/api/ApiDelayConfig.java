/*
 * Caches the delay limit in memory and backs it with a preference. -1 means not loaded yet.
 * setMaxApiDelay writes both the cache and the preference, and getMaxApiDelay loads from the
 * preference on first use.
 */
package com.ralnofen.dhutil.helper.api;

import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;

/**
 * The longest an api call may take before it is reported as a delay error event. The server sends
 * it with the upgrade info; it is kept in preferences so it holds from the next launch on.
 */
public class ApiDelayConfig {

    /**
     * One minute, as the upgrade info defaults it.
     */
    private static final long DEFAULT_MAX_API_DELAY_MS = 60 * 1000L;

    /**
     * volatile, so a value written by the setter is seen by other threads; -1 is the "not loaded"
     * sentinel.
     */
    private static volatile long maxApiDelay = -1;

    private ApiDelayConfig() {
    }

    /**
     * @param maxApiDelayMs maximum delay in milliseconds
     */
    public static void setMaxApiDelay(long maxApiDelayMs) {
        // A negative value is stored as given. Because getMaxApiDelay treats negatives as not
        // loaded, it then re-reads the preference on every call.
        maxApiDelay = maxApiDelayMs;
        PreferenceStore.putValue(GenericAppStatePreference.MAX_API_DELAY, maxApiDelayMs);
    }

    /**
     * @return maximum delay in milliseconds
     */
    public static long getMaxApiDelay() {
        // Two threads may both load here; each reads the same stored value.
        if (maxApiDelay < 0) {
            // Falls back to 60000 ms when the preference was never written.
            maxApiDelay = PreferenceStore.getValue(GenericAppStatePreference.MAX_API_DELAY,
                    DEFAULT_MAX_API_DELAY_MS);
        }
        return maxApiDelay;
    }
}
