package com.zalvefen.utils;

import com.zalvefen.preference.SSOPreference;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.preference.PreferenceStore;

/**
 * Utility class to get stored userData from prefs.
 */

public class SsoUtils {

    public static void setUserAuthenticated() {
        PreferenceStore.putValue(SSOPreference.IS_AUTHENTICATED, true);
    }

    public static boolean isUserLoggedIn() {
        // Logged in means a non-empty stored user id; IS_AUTHENTICATED is not read. Before any
        // setUserId, the default "" gives false.
        return ((String) PreferenceStore.getValue(SSOPreference.USER_ID, getDefaultUserId())).length() > 0;
    }

    public static String getUserId() {
        return PreferenceStore.getValue(SSOPreference.USER_ID, getDefaultUserId());
    }

    public static void setUserId(String id) {
        PreferenceStore.putValue(SSOPreference.USER_ID, id);
    }

    public static String getDefaultUserId() {
        return "";
    }

    public static boolean hasUserId() {
        return !AndroidUtils.isEmpty(getUserId());
    }

    public static void setUserDetail(String details){
        PreferenceStore.putValue(SSOPreference.USER_DETAIL, details);
    }

    public static String getUserDetail(){
        return PreferenceStore.getValue(SSOPreference.USER_DETAIL, "");
    }

    public static void clearUserDetail(){
        // This stores "" rather than removing the key, so getUserDetail returns "" just as when
        // nothing was saved.
        PreferenceStore.putValue(SSOPreference.USER_DETAIL, "");
    }
}
