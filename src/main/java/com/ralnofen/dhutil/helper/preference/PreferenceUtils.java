/*
 * The session id is simply the client id from AppPreferences, read on each call, so it follows any
 * change to the client id immediately.
 */
package com.ralnofen.dhutil.helper.preference;

import com.ralnofen.common.helper.preference.AppPreferences;

/**
 * Session values of the signed-in flows.
 */
public class PreferenceUtils {

    private PreferenceUtils() {
    }

    /**
     * @return the id this install's sign-on session goes under: the client id the server gave at
     * registration
     */
    public static String getSessionId() {
        return AppPreferences.getClientId();
    }
}
