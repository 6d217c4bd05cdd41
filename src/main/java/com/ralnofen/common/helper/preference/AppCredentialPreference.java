/*
 * Enumerates the preference keys for credentials and install identity. Each constant carries its
 * stored key string and routes every value to the APP_CREDENTIAL file through PreferenceKey.
 */
package com.ralnofen.common.helper.preference;

/**
 * Keys of the app's credentials and install identity, kept in the app-credential preference file.
 */
public enum AppCredentialPreference implements PreferenceKey {
    CLIENT_ID("clientId"),
    CLIENT_ID_STATE("clientIdState"),
    UNIQUE_UUID("uniqueUuid"),
    UNIQUE_AUTH_TOKEN("uniqueAuthToken"),
    GCM_REG_ID("gcmRegId"),
    INSTALL_REFERRER("installReferrer");

    /**
     * The stored key string; renaming a constant does not change where its value lives, but
     * changing this string does.
     */
    private final String name;

    AppCredentialPreference(String name) {
        this.name = name;
    }

    /**
     * Every constant maps to the same preference file.
     */
    @Override
    public PreferenceType getType() {
        return PreferenceType.APP_CREDENTIAL;
    }

    @Override
    public String getKey() {
        return name;
    }

    /**
     * The same string as getKey, for callers that store the value under the bare key.
     */
    public String getName() {
        return name;
    }
}
