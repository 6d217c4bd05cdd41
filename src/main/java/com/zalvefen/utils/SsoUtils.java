/*
 * Reads and writes the signed-in user's state in the preference store under SSOPreference keys: an
 * authenticated flag, the user id and a JSON user-detail string. Login checks depend only on the
 * stored user id, not on the authenticated flag.
 */
package com.zalvefen.utils;

import com.zalvefen.preference.SSOPreference;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.preference.PreferenceStore;

import org.json.JSONObject;

/**
 * Utility class to get stored userData from prefs.
 */

public class SsoUtils {

    public static void setUserAuthenticated() {
        PreferenceStore.putValue(SSOPreference.IS_AUTHENTICATED, true);
    }

    public static boolean isUserLoggedIn() {
        // Logged in means the stored id, or the default when none is stored, has at least one
        // character; hasUserId applies the same test through AndroidUtils.isEmpty.
        return PreferenceStore.getValue(SSOPreference.USER_ID, getDefaultUserId()).length() > 0;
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

    /**
     * Name in the stored user detail JSON (its "userDetails" object, as the profile builder saves
     * it); "" when nothing is stored or the JSON holds no name.
     */
    public static String getLoggedInUserName() {
        String details = getUserDetail();
        if (AndroidUtils.isEmpty(details)) {
            return "";
        }
        try {
            // Malformed JSON is caught below and also yields an empty string.
            JSONObject userDetails = new JSONObject(details).optJSONObject("userDetails");
            return userDetails == null ? "" : userDetails.optString("name", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static void clearUserDetail(){
        // Writing an empty string rather than removing the key makes getUserDetail return it and
        // getLoggedInUserName return early.
        PreferenceStore.putValue(SSOPreference.USER_DETAIL, "");
    }
}
