package com.mimeza.notification.view.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.mimeza.notification.Pushes;
import com.mimeza.notification.model.internal.sqlite.NotificationStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sample.com.sample.AppTestServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationDismissedReceiverTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestServer.start();
    }

    // Job 3: swiping a notification away fires its delete intent, which marks the row removed from the tray.
    @Test
    public void swipingAwayMarksTheRowRemoved() throws Exception {
        Pushes.awaitAppStart();
        Notification shown = Pushes.show("gone", "http://api.videoapp.example/video/v01", "\"message\":\"Swipe me\"");
        Pushes.show("kept", "http://api.videoapp.example/video/v02", "\"message\":\"Keep me\"");
        new NotificationDismissedReceiver().onReceive(RuntimeEnvironment.getApplication(),
                shadowOf(shown.deleteIntent).getSavedIntent());
        NotificationStore store = NotificationStore.getInstance();
        assertTrue(AppTestServer.await(() -> store.getModel("gone".hashCode()).getInfo().isDismissed()));
        assertFalse(store.getModel("kept".hashCode()).getInfo().isDismissed());
    }
}
