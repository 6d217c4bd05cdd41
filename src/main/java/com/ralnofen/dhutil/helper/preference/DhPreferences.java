/*
 * Reads the running app's version in two forms: the version name kept in CommonConfig, and the
 * package version code, which is fetched from the PackageManager on every call. Both return an
 * empty string rather than null when the value is unavailable.
 */
package com.ralnofen.dhutil.helper.preference;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.config.CommonConfig;

/**
 * Version of the running app, as sent to the server on registration.
 */
public class DhPreferences {

    private DhPreferences() {
    }

    /**
     * @return the app version name from CommonConfig, "" before CommonConfig is set up
     */
    public static String getAppVersion() {
        CommonConfig config = CommonConfig.getInstance();
        return config == null ? "" : config.getAppVersion();
    }

    /**
     * @return the version code of the installed package, "" if it cannot be read
     */
    public static String getBuildNumber() {
        Context context = AndroidUtils.getApplication();
        try {
            // Looks up this app's own package with flags 0. NameNotFoundException is a checked
            // exception, so it is caught, logged, and turned into an empty string.
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.caughtException(e);
            return "";
        }
    }
}
