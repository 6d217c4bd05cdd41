/*
 * Keys for sign-in state in the preference store; each constant carries the string key it is
 * stored under and reports the SSO preference type.
 */
package com.zalvefen.preference;

import com.ralnofen.common.helper.preference.PreferenceKey;
import com.ralnofen.common.helper.preference.PreferenceType;

/**
 * SSO preferences
 */
public enum SSOPreference implements PreferenceKey{

    IS_AUTHENTICATED("isUserAuthenticated"),
    IS_USER_DETAIL_FILLED("isInfoEntered"),
    USER_ID("user_id"),
    USER_DETAIL("user_detail");

    private String name;
    SSOPreference(String name){
        this.name = name;
    }

    @Override public PreferenceType getType() {
        return PreferenceType.SSO;
    }

    @Override public String getKey() {
        return name;
    }
}
