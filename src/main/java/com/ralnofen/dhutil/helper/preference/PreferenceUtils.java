package com.ralnofen.dhutil.helper.preference;

import com.ralnofen.common.helper.preference.PreferenceStore;

/**
 * Session values kept under bare preference names.
 */
public class PreferenceUtils {

    private static final String SESSION_ID = "sessionId";

    private PreferenceUtils() {
    }

    /**
     * @return the stored sign-on session id, "" when none is stored
     */
    public static String getSessionId() {
        return PreferenceStore.getString(SESSION_ID, "");
    }
}
