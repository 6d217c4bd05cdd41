/*
 * Sends five pushes straight to one GcmIntentService and checks how each is stored and shown.
 * Short messages get the remote_layout content view and a delete intent, while big text and big
 * image pushes get the big layout. A web item deeplink and a big image both point at the test
 * server, whose request log proves the image was fetched. The expired push appears neither in the
 * tray nor in NotificationStore, leaving four notifications.
 */
package com.mimeza.notification.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.view.View;

import com.mimeza.notification.Pushes;
import com.mimeza.notification.model.internal.sqlite.NotificationStore;
import com.resources.R;

import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.sample.com.sample.AppTestServer;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // Pushes, a web page's too, are stored and shown in the tray by their content; an expired one is filtered.
    @Test
    public void pushesAreShownInTheTrayByTheirContent() throws Exception {
        Pushes.awaitAppStart();
        GcmIntentService service = Robolectric.buildService(GcmIntentService.class).create().get();
        String video = "http://api.videoapp.example/video/v01";
        // The test expects this expiryTime to make the push filtered before it is stored or shown.
        service.onMessageReceived("sender", Pushes.message("old", video,
                "\"message\":\"Gone\",\"expiryTime\":1000"));
        service.onMessageReceived("sender", Pushes.message("small", video, "\"message\":\"New video\""));
        service.onMessageReceived("sender", Pushes.message("text", video,
                "\"message\":\"Read more\",\"bigText\":\"A longer story\""));
        // The web deeplink carries URL-encoded JSON whose url points at the test server.
        service.onMessageReceived("sender", Pushes.message("web", "http://api.videoapp.example/webItem?webModel="
                + URLEncoder.encode("{\"url\":\"" + server.baseUrl() + "web/contests\"}", "UTF-8"), "\"message\":\"Contest\""));
        service.onMessageReceived("sender", Pushes.message("picture", video, "\"message\":\"Look\","
                + "\"bigImageUrl\":\"" + server.baseUrl() + "media/img/push.png\""));

        ShadowNotificationManager tray = Pushes.tray();
        // Waits until the picture push is shown and its image has been requested from the server,
        // the slowest path here.
        assertTrue(AppTestServer.await(() -> tray.getNotification("picture".hashCode()) != null
                && server.requests().contains("GET /media/img/push.png")));
        Notification small = tray.getNotification("small".hashCode());
        assertEquals("New video", small.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Default", small.getChannelId());
        assertEquals(R.layout.remote_layout, small.contentView.getLayoutId());
        assertNotNull(small.deleteIntent);
        Notification text = tray.getNotification("text".hashCode());
        assertEquals("Read more", text.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.layout.big_notification_layout, text.bigContentView.getLayoutId());
        // The RemoteViews is inflated to check that the big text view is really visible.
        assertEquals(View.VISIBLE, text.bigContentView.apply(RuntimeEnvironment.getApplication(), null)
                .findViewById(R.id.iv_big_Text).getVisibility());
        assertEquals("A longer story", NotificationStore.getInstance().getModel("text".hashCode()).getInfo().getBigText());
        assertEquals(R.layout.big_notification_layout, tray.getNotification("picture".hashCode()).bigContentView.getLayoutId());
        assertNull(tray.getNotification("old".hashCode()));
        assertNotNull(tray.getNotification("web".hashCode()));
        // Five pushes sent, four shown: the expired one is absent.
        assertEquals(4, tray.size());
        assertEquals("New video", NotificationStore.getInstance().getModel("small".hashCode()).getInfo().getMessage());
        assertNull(NotificationStore.getInstance().getModel("old".hashCode()));
    }
}
