/*
 * Maps three per-user settings to fixed keys in the APP_STATE preference file: a story view
 * counter, an upgrade flag and an onboarding flag. getKey returns the constructor string, which is
 * the entry name that reads and writes share.
 */
package com.ralnofen.dhutil.helper.preference;

import com.ralnofen.common.helper.preference.PreferenceKey;
import com.ralnofen.common.helper.preference.PreferenceType;

/**
 * Keys of the user's own state (onboarding, upgrade, story views), kept in the app-state preference file.
 */
public enum UserDetailPreference implements PreferenceKey {
    HEADLINES_STORY_VIEW_COUNT("headlinesStoryViewCount"),
    IS_UPGRADE_USER("isUpgradeUser"),
    ON_BOARDING_COMPLETED("onBoardingCompleted");

    private final String name;

    UserDetailPreference(String name) {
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
