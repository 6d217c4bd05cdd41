/*
 * Maps each group of preferences to the SharedPreferences file name it is stored in.
 */
package com.ralnofen.common.helper.preference;

/**
 * The SharedPreferences file a PreferenceKey lives in.
 */
public enum PreferenceType {
    APP_STATE("appStatePreferences"),
    SSO("ssoPreferences"),
    APP_CREDENTIAL("appCredentialPreferences");

    /**
     * The file name on disk; changing it leaves values already saved under the old name unread.
     */
    private final String fileName;

    PreferenceType(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
