/*
 * Maps one device flag to its stored key in the APP_STATE preference file, through the same getKey
 * and getType contract as the other key enums in this package.
 */
package com.ralnofen.dhutil.helper.preference;

import com.ralnofen.common.helper.preference.PreferenceKey;
import com.ralnofen.common.helper.preference.PreferenceType;

/**
 * Keys of flags set on the device by partner builds; only their presence is read.
 */
public enum NhAppStatePreference implements PreferenceKey {
    SHOW_AIRTEL_AFRICA("showAirtelAfrica");

    private final String name;

    NhAppStatePreference(String name) {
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
