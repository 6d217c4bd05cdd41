/*
 * Checks device registration and the first handshake against the test backend. Registration must
 * finish before HandshakeManager.start, because the handshake sends the stored client id. The raw
 * response is stored with a version, and selected settings from it land in typed preferences.
 * Reflection then reads the scheduler's private pending task to check that the next run is about
 * thirty minutes away.
 */
package com.ixterix.handshake;

import static app.sample.com.sample.AppTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.sample.com.sample.AppTestServer;

import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HandshakeTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // Registration stores the client id; a handshake sends it, applies and stores the server settings and comes again in 30 min.
    @Test
    public void handshakeAppliesServerSettingsAndIsRescheduled() throws Exception {
        assertTrue(await(() -> PreferenceStore.getValue(AppStatePreference.IS_APP_REGISTERED, false)));
        // The client id is read from what the backend received at onboarding and must equal the
        // one the app stored.
        String clientId = server.records("onboard").get(0).get("client_id").getAsString();
        assertEquals(clientId, AppPreferences.getClientId());

        HandshakeManager.start();
        // A stored raw response signals that the handshake finished; the typed values below are
        // read only after that.
        assertTrue(await(() -> !PreferenceStore.getString("HANDSHAKE_RESPONSE", "").isEmpty()));
        assertEquals(clientId, server.records("handshake").get(0).get("client_id").getAsString());
        assertEquals("1", PreferenceStore.getString("HANDSHAKE_RESPONSE_VERSION", ""));
        assertEquals(server.baseUrl(), PreferenceStore.getValue(AppStatePreference.SSO_BASE_URL, ""));
        assertEquals(5, (int) PreferenceStore.getValue(AppStatePreference.MAX_NOTIFICATIONS_IN_TRAY, 0));
        assertEquals("1.2.6", PreferenceStore.getValue(GenericAppStatePreference.SERVER_SENT_LATEST_APP_VERSION, ""));
        assertTrue(PreferenceStore.getValue(AppStatePreference.DISABLE_FIREBASE_PERF, false));

        // pendingTask is private, so reflection with setAccessible is used to read the scheduled
        // future.
        Field pending = HandshakeManager.HandshakeScheduler.class.getDeclaredField("pendingTask");
        pending.setAccessible(true);
        long next = ((ScheduledFuture<?>) pending.get(HandshakeManager.HandshakeScheduler.getInstance())).getDelay(TimeUnit.SECONDS);
        // Thirty minutes is 1800 s. The lower bound of 1700 allows 100 s to pass since scheduling,
        // because getDelay only shrinks.
        assertTrue("next handshake in " + next + " s", next > 1700 && next <= 1800);
    }
}
