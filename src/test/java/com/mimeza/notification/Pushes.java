/*
 * Test helpers for the notification tests: build a GCM data bundle, hand it to GcmIntentService,
 * wait until it is shown, and inspect the Robolectric notification tray and the backend's beacon
 * records. A shown notification is looked up by groupId.hashCode(), which the tests use as its id.
 * awaitAppStart must run before any push, because first-launch registration clears the tray.
 */
package com.mimeza.notification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonPrimitive;
import com.mimeza.notification.view.service.GcmIntentService;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.URLEncoder;

import app.sample.com.sample.AppTestServer;
import backend.BackendServer;

/** GCM data bundles as the notification server sends them: "message_v3" = URL-encoded JSON of a DeeplinkModel. */
public final class Pushes {

    private Pushes() {
    }

    /** A push of group groupId opening deeplinkUrl; baseInfo is the JSON object's inner fields. */
    public static Bundle message(String groupId, String deeplinkUrl, String baseInfo) throws Exception {
        // Built by string concatenation, so groupId and deeplinkUrl must not contain quotes, and
        // baseInfo must be comma-separated JSON members or empty, which gives "baseInfo":{}.
        String json = "{\"groupId\":\"" + groupId + "\",\"deeplinkUrl\":\"" + deeplinkUrl
                + "\",\"actionable\":true,\"baseInfo\":{" + baseInfo + "}}";
        Bundle bundle = new Bundle();
        // Encoding the whole JSON keeps nested URLs and quotes intact inside the single message_v3
        // value.
        bundle.putString("message_v3", URLEncoder.encode(json, "UTF-8"));
        return bundle;
    }

    /** Waits for the app's first-launch registration (which clears the tray), so later pushes stay shown. */
    public static void awaitAppStart() throws Exception {
        // The flag defaults to false, so this polls until registration has written it.
        assertTrue(AppTestServer.await(() -> PreferenceStore.getValue(AppStatePreference.IS_APP_REGISTERED, false)));
    }

    /** Whether a NOTIFICATION_ACTION event at the beacon carries the property with the value. */
    public static boolean actionReported(BackendServer server, String property, String value) {
        // Comparing JsonPrimitive objects means a missing property gives null and never matches;
        // several events may exist, and any one matching suffices.
        return server.records("beacon").stream().anyMatch(event ->
                "NOTIFICATION_ACTION".equals(event.get("event_name").getAsString())
                        && new JsonPrimitive(value).equals(event.getAsJsonObject("properties").get(property)));
    }

    public static ShadowNotificationManager tray() {
        // Looked up each call, so callers always see the application's current notification
        // manager.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Delivers the push through GcmIntentService and returns the notification shown for it. */
    public static Notification show(String groupId, String deeplinkUrl, String baseInfo) throws Exception {
        // A new service instance per push, so no state carries over between calls.
        Robolectric.buildService(GcmIntentService.class).create().get()
                .onMessageReceived("sender", message(groupId, deeplinkUrl, baseInfo));
        // Display can happen after onMessageReceived returns, so this waits before reading the
        // notification by its hashed group id.
        assertTrue(AppTestServer.await(() -> tray().getNotification(groupId.hashCode()) != null));
        return tray().getNotification(groupId.hashCode());
    }
}
