package app.sample.com.sample.helpers;

import app.sample.com.sample.model.internal.rest.PreferenceAPI;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;

import javax.inject.Inject;

/**
 * Launch helper to log time and detect first launch
 */

public class LaunchHelper {
    @Inject
    static PreferenceAPI preferenceApi;
    /**
     * Set when the class initializes, so logged times run from the first use of LaunchHelper, not
     * from process start.
     */
    private static final long startTimeNanos = System.nanoTime();

    /**
     * Static method to check the first launch of the application
     *
     * @return true if it is first launch and false otherwise
     */
    public static boolean isFirstLaunch() {
        // Defaults to true when the preference has never been written.
        return PreferenceStore.getValue(AppStatePreference.APP_FIRST_LAUNCH, true);
    }

    /**
     * Static method to be invoked after the first launch is done
     */
    public static void markFirstLaunchDone() {
        PreferenceStore.putValue(AppStatePreference.APP_FIRST_LAUNCH, false);
    }

    /**
     * Static method to log the time it takes for one step to complete, since app launch
     * @param message stating what
     */
    public static void logTiming(String message) {
        // The message is formatted only when logging is on.
        if (Logger.loggerEnabled()) {
            Logger.i("LaunchHelper",
                    String.format("%s %s", AndroidUtils.getElapsedTimeString(startTimeNanos), message));
        }
    }
}
