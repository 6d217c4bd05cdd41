/*
 * Reads and writes app-level settings, such as the client id, install type, language choices,
 * launch counters and first-use flag, through PreferenceStore, and supplies a fallback for each
 * value that was never saved. Every value except the install type is addressed by an enum key, so
 * it lands in the file named by its key's type. The install type is stored under a bare string
 * key, so its getter and setter must both keep using the string-key path. buildAppQueryString
 * gathers several of these values, together with config and device data, into one URL query
 * string.
 */
package com.ralnofen.common.helper.preference;

import com.ralnofen.common.helper.analytics.ClientIDState;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.ValueParser;
import com.ralnofen.common.helper.config.CommonConfig;
import com.ralnofen.common.helper.info.ClientIdStore;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.info.DeviceInfoHelper;
import com.ralnofen.common.model.entity.AppInstallType;

public class AppPreferences {
    /**
     * Writes the id both to preferences and to ClientIdStore, keeping the two in step; getClientId
     * reads only the preference copy.
     */
    public static void setClientId(String clientId) {
        PreferenceStore.putValue(AppCredentialPreference.CLIENT_ID, clientId);
        ClientIdStore.setClientId(clientId);
    }

    public static String getClientId() {
        return PreferenceStore.getValue(AppCredentialPreference.CLIENT_ID, "");
    }

    /**
     * The stored string must match an AppInstallType constant name exactly. An empty value keeps
     * NA, and a name that valueOf rejects throws, which also yields NA.
     */
    public static AppInstallType getAppInstallType() {
        AppInstallType installType = AppInstallType.NA;
        String state;
        try {
            // Read by raw key string, so this uses the file named after the key itself, matching
            // how setAppInstallType writes it.
            state = PreferenceStore.getString(AppCredentialPreference.CLIENT_ID_STATE.getKey());
            if (!AndroidUtils.isEmpty(state))
                installType = AppInstallType.valueOf(state);
        } catch (Exception e) {
            return AppInstallType.NA;
        }
        return installType;
    }

    /**
     * Only NEW maps to NEW; every other type, including NA when nothing is stored, reports
     * EXISTING.
     */
    public static ClientIDState getClientIdState() {
        ClientIDState clientIdState = ClientIDState.NA;
        AppInstallType installType = getAppInstallType();
        if (installType.equals(AppInstallType.NEW)) {
            clientIdState = ClientIDState.NEW;
        } else {
            clientIdState = ClientIDState.EXISTING;
        }
        return clientIdState;
    }

    /**
     * Stores the constant's name via toString, which getAppInstallType turns back with valueOf; a
     * null argument throws here.
     */
    public static void setAppInstallType(AppInstallType installType) {
        PreferenceStore.putString(AppCredentialPreference.CLIENT_ID_STATE.getKey(), installType.toString());
    }

    public static String getUniqueUuid() {
        return PreferenceStore.getValue(AppCredentialPreference.UNIQUE_UUID, "");
    }

    /**
     * Blank or missing values fall back to "en", so callers of this and getAppLanguage never
     * receive an empty language.
     */
    public static String getSelectedLanguage() {
        String language = PreferenceStore.getValue(GenericAppStatePreference.SELECTED_LANGUAGE, "");
        if (ValueParser.isNullOrBlank(language)) {
            return "en";
        }
        return language;
    }

    public static void setSelectedLanguage(String language) {
        PreferenceStore.putValue(GenericAppStatePreference.SELECTED_LANGUAGE, language);
    }
    public static String getAppLanguage() {
        String language = PreferenceStore.getValue(GenericAppStatePreference.APP_LANGUAGE, "");
        if (ValueParser.isNullOrBlank(language)) {
            return "en";
        }
        return language;
    }

    /**
     * Unlike the two language getters above, this returns an empty string when nothing is stored.
     */
    public static String getPrimaryLanguage() {
        return PreferenceStore.getValue(GenericAppStatePreference.PRIMARY_LANGUAGE, "");
    }

    public static String getOtherLanguages() {
        return PreferenceStore.getValue(GenericAppStatePreference.OTHER_LANGUAGES, "");
    }

    /**
     * The Integer default 0 makes readValue use the int reader, which is what lets the result be
     * cast to int.
     */
    public static int getNewsHomeLaunchCount() {
        return (int) PreferenceStore.getValue(GenericAppStatePreference.NEWS_HOME_LAUNCH_COUNT, 0);
    }


    /**
     * Fills FORMAT's nine slots in order, and the selected language is passed twice to fill both
     * user_lang and nav_lang. For a 1080 by 1920 screen the string ends with
     * "&width=1080&height=1920".
     */
    public static String buildAppQueryString() {
        return String.format(FORMAT,
                CommonConfig.getInstance().getAppVersion(),
                DeviceInfoHelper.getInstance().getOsVersion(),
                getClientId(),
                DeviceIdentity.getAndroidId(),
                CommonConfig.getInstance().getInstallSource(),
                getSelectedLanguage(),
                getSelectedLanguage(),
                AndroidUtils.getScreenWidth(),
                AndroidUtils.getScreenHeight());
    }

    /**
     * Defaults to true, so an install that never called setFirstUseAfterInstall counts as first
     * use.
     */
    public static boolean isFirstUseAfterInstall() {
        return (boolean) PreferenceStore.getValue(GenericAppStatePreference.IS_FIRST_USE_AFTER_INSTALL, true);
    }

    public static void setFirstUseAfterInstall(boolean isFirstUseAfterInstall) {
        PreferenceStore.putValue(GenericAppStatePreference.IS_FIRST_USE_AFTER_INSTALL, isFirstUseAfterInstall);
    }
    public static String getEdition() {
        return PreferenceStore.getValue(GenericAppStatePreference.EDITION, "");
    }
    /**
     * Read then write: with no stored count the read gives 0, so the first call stores 1.
     */
    public static void incrementAppLaunchCount() {
        setAppLaunchCount(getAppLaunchCount() + 1);
    }

    public static int getAppLaunchCount() {
        return (int) PreferenceStore.getValue(GenericAppStatePreference.APP_LAUNCH_COUNT, 0);
    }

    public static void setAppLaunchCount(int count) {
        PreferenceStore.putValue(GenericAppStatePreference.APP_LAUNCH_COUNT, count);
    }

    // query string format carrying app, device and user parameters
    private static final String FORMAT =
            "appVersion=%s&osVersion=%s&clientId=%s" +
                    "&androidId=%s&installSource=%s&user_lang=%s&nav_lang=%s" +
                    "&width=%s&height=%s";

}
