/*
 * Walks the signed-in state through SsoUtils: signed out on a fresh application, signed in once a
 * user id is stored and marked authenticated, and signed out again after the id is reset to its
 * default and the detail cleared. It also reads the SSO preference file directly to check the keys
 * that setUserId and setUserAuthenticated write.
 */
package com.zalvefen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnofen.common.helper.common.AndroidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The signed-in user: a stored user id means signed in, the profile builder's user detail gives
 * the name, both kept in the SSO preference file; clearing them signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoUtilsTest {

    @Test
    public void aStoredUserIdAndDetailMakeTheSignedInUser() {
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        assertFalse(SsoUtils.isUserLoggedIn());
        assertEquals("", SsoUtils.getLoggedInUserName());

        SsoUtils.setUserId("u-42");
        SsoUtils.setUserAuthenticated();
        // The name shown comes from userDetails.name in this JSON; handle does not affect it.
        SsoUtils.setUserDetail("{\"userDetails\":{\"name\":\"Asha\",\"handle\":\"asha_k\"}}");
        assertTrue(SsoUtils.isUserLoggedIn());
        assertTrue(SsoUtils.hasUserId());
        assertEquals("u-42", SsoUtils.getUserId());
        assertEquals("Asha", SsoUtils.getLoggedInUserName());
        // Read straight from the preference file, so the test checks storage and not only
        // SsoUtils' own getters.
        SharedPreferences sso = RuntimeEnvironment.getApplication()
                .getSharedPreferences("ssoPreferences", Context.MODE_PRIVATE);
        assertEquals("u-42", sso.getString("user_id", null));
        assertTrue(sso.getBoolean("isUserAuthenticated", false));

        // signing out, as the 401 handling does
        SsoUtils.setUserId(SsoUtils.getDefaultUserId());
        SsoUtils.clearUserDetail();
        assertFalse(SsoUtils.isUserLoggedIn());
        assertEquals("", SsoUtils.getUserDetail());
        assertEquals("", SsoUtils.getLoggedInUserName());
    }
}
