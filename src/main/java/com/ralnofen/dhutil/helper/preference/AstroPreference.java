/*
 * Maps the astro subscription flag to its stored key in the APP_STATE preference file. getKey
 * returns the constructor string, so changing that string leaves an existing stored value unread.
 */
package com.ralnofen.dhutil.helper.preference;

import com.ralnofen.common.helper.preference.PreferenceKey;
import com.ralnofen.common.helper.preference.PreferenceType;

/**
 * Keys of the astro subscription state, kept in the app-state preference file.
 */
public enum AstroPreference implements PreferenceKey {
    ASTRO_SUBSCRIBED("astroSubscribed");

    private final String name;

    AstroPreference(String name) {
        this.name = name;
    }

    @Override
    public PreferenceType getType() {
        return PreferenceType.APP_STATE;
    }

    @Override
    public String getKey() {
        return name;
    }
}
