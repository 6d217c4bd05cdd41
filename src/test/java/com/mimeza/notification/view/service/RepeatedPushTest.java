/*
 * Shows one push with baseId b-1, then sends a second push under a new group id carrying the same
 * baseId, and checks that the second is dropped and its filtering reported to the beacon as
 * deduplication.
 */
package com.mimeza.notification.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mimeza.notification.Pushes;
import com.ralnofen.analytics.client.AnalyticsClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.sample.com.sample.AppTestServer;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RepeatedPushTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // A push whose base id was shown already is filtered as a duplicate, and the filter is reported.
    @Test
    public void aRepeatedPushIsNotShownAgain() throws Exception {
        Pushes.awaitAppStart();
        String video = "http://api.videoapp.example/video/v01";
        // Waits for the first push to be shown before the repeat arrives.
        Pushes.show("first", video, "\"message\":\"New video\",\"baseId\":\"b-1\"");
        Robolectric.buildService(GcmIntentService.class).create().get()
                .onMessageReceived("sender", Pushes.message("again", video, "\"message\":\"New video\",\"baseId\":\"b-1\""));
        // The filter event is logged once the repeat is handled: each poll hands logged events on to the beacon queue.
        assertTrue(AppTestServer.await(() -> {
            AnalyticsClient.flush();
            return Pushes.actionReported(server, "notification_filter_type", "deduplication");
        }));
        // Only the first notification remains in the tray.
        assertNull(Pushes.tray().getNotification("again".hashCode()));
        assertEquals(1, Pushes.tray().size());
    }
}
