/*
 * Reads and writes the user's language settings, client id and session values through the shared
 * preference helpers. Language writes go directly to GenericAppStatePreference keys through
 * PreferenceStore, while language reads go through AppPreferences. The client id is both written
 * and read through AppPreferences.
 */
package com.ralnofen.dhutil.helper.preference;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;

/**
 * The user's language choice, client id and session credentials.
 */
public class UserPreferenceUtil {

    /**
     * Bare preference names of the session credentials; nothing in the app writes them yet, so
     * they read as "".
     */
    private static final String SESSION_TOKEN = "sessionToken";
    private static final String DEVICE_KEY = "deviceKey";

    private UserPreferenceUtil() {
    }

    /**
     * @return the app language the user picked, "en" until one is picked
     */
    public static String getUserLanguage() {
        return AppPreferences.getAppLanguage();
    }

    /**
     * @return the user's primary language, or the app language when no primary one is stored
     */
    public static String getUserLanguages() {
        String primaryLanguage = AppPreferences.getPrimaryLanguage();
        // The primary language wins whenever it is non-empty. For example, an empty primary
        // language with app language "hi" gives "hi", while a primary language of "ta" gives "ta"
        // whatever the app language is.
        return AndroidUtils.isEmpty(primaryLanguage) ? getUserLanguage() : primaryLanguage;
    }

    public static void setUserLanguage(String languageCode) {
        PreferenceStore.putValue(GenericAppStatePreference.APP_LANGUAGE, languageCode);
    }

    public static void setPrimaryLanguage(String languageCode) {
        PreferenceStore.putValue(GenericAppStatePreference.PRIMARY_LANGUAGE, languageCode);
    }

    public static void setClientId(String clientId) {
        AppPreferences.setClientId(clientId);
    }

    /**
     * Read by bare name rather than through an enum key, with an empty string as the default when
     * the entry is absent.
     */
    public static String getSessionToken() {
        return PreferenceStore.getString(SESSION_TOKEN, "");
    }

    public static String getDeviceKey() {
        return PreferenceStore.getString(DEVICE_KEY, "");
    }
}
