/*
 * Sets an android id in Robolectric's secure settings, then checks DeviceIdentity's client id
 * before and after AppPreferences stores one, and checks the JSON of the client info.
 * ClientIdStore keeps an in-memory copy of the client id, so the test clears it at the start, in
 * the middle and in tearDown to force reads from preferences.
 */
package com.ralnofen.common.helper.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Build;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.preference.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The client id the server issued, the android id, and the client info that registration and
 * analytics send.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdentityTest {

    @After
    public void tearDown() {
        // the in-memory copy outlives the test's preferences; later tests start unregistered
        ClientIdStore.setClientId(null);
    }

    @Test
    public void clientInfoCarriesTheIssuedClientIdAndTheDeviceIds() {
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        // Cleared here as well, because a test run earlier in the JVM may have left an id in
        // memory.
        ClientIdStore.setClientId(null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");

        // before registration there is no client id
        assertEquals("", DeviceIdentity.getClientId());
        assertEquals("a1b2c3d4e5f60789", DeviceIdentity.getAndroidId());

        // registration stores the issued id; it outlives the process (in-memory copy gone)
        AppPreferences.setClientId("cid-9f8e7d");
        assertEquals("cid-9f8e7d", DeviceIdentity.getClientId());
        ClientIdStore.setClientId(null);
        assertEquals("cid-9f8e7d", DeviceIdentity.getClientId());

        // what goes to the server: client_id, android_id and one stable device id per install
        JsonObject sent = JsonParser.parseString(JsonUtils.toJson(DeviceIdentity.getClientInfo())).getAsJsonObject();
        assertEquals("cid-9f8e7d", sent.get("client_id").getAsString());
        assertEquals("a1b2c3d4e5f60789", sent.get("android_id").getAsString());
        String udid = sent.get("udid").getAsString();
        assertFalse(udid.isEmpty());
        // udid and deviceId carry the same value.
        assertEquals(udid, sent.get("deviceId").getAsString());
        // A second getClientInfo call returns the same udid, so it is not regenerated on each
        // call.
        assertEquals(udid, DeviceIdentity.getClientInfo().getUdid());
        assertEquals(Build.VERSION.RELEASE, sent.get("osVersion").getAsString());
        assertEquals(Build.MODEL, sent.get("model").getAsString());
    }
}
