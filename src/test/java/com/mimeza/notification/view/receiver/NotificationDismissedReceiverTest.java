/*
 * Checks that dismissing a shown push through its delete intent marks only that push's stored row
 * as dismissed and reports a notification action with the id from the push's baseInfo.
 */
package com.mimeza.notification.view.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.mimeza.notification.Pushes;
import com.mimeza.notification.model.internal.sqlite.NotificationStore;
import com.ralnofen.analytics.client.AnalyticsClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sample.com.sample.AppTestServer;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationDismissedReceiverTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // Swiping a notification away fires its delete intent, which marks the row removed from the tray
    // and reports the dismiss with the server's notification id.
    @Test
    public void swipingAwayMarksTheRowRemoved() throws Exception {
        Pushes.awaitAppStart();
        // Its baseInfo id, n-77, is the value the dismiss report must carry.
        Notification shown = Pushes.show("gone", "http://api.videoapp.example/video/v01", "\"message\":\"Swipe me\",\"id\":\"n-77\"");
        // A second push left untouched shows that only the swiped row changes.
        Pushes.show("kept", "http://api.videoapp.example/video/v02", "\"message\":\"Keep me\"");
        // The intent saved inside the notification's delete PendingIntent is handed straight to a
        // new receiver, just as the system would deliver it.
        new NotificationDismissedReceiver().onReceive(RuntimeEnvironment.getApplication(),
                shadowOf(shown.deleteIntent).getSavedIntent());
        NotificationStore store = NotificationStore.getInstance();
        assertTrue(AppTestServer.await(() -> store.getModel("gone".hashCode()).getInfo().isDismissed()));
        assertFalse(store.getModel("kept".hashCode()).getInfo().isDismissed());
        // Hands logged events to the beacon queue so the server can record the report.
        AnalyticsClient.flush();
        assertTrue(AppTestServer.await(() -> Pushes.actionReported(server, "notification_id", "n-77")));
    }
}
