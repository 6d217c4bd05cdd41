/*
 * Drives CommonNotificationInboxActivity through its list states against a local test backend. The
 * backend starts once for the whole class. The test builds the activity, waits for the empty
 * state, posts pushes through Pushes.show and waits for the RecyclerView to reload. It then taps
 * an item and checks both the started intent and the read flag kept in NotificationStore. Every
 * check on background work goes through AppTestServer.await, which polls instead of sleeping.
 */
package com.ralnofen.notificationinbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mimeza.notification.Pushes;
import com.mimeza.notification.model.internal.sqlite.NotificationStore;
import com.ralnofen.notificationinbox.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sample.com.sample.AppTestServer;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommonNotificationInboxActivityTest {

    /**
     * Deep-link prefix; the test expects the path segment appended to it (for example v01) to come
     * back as the feedId extra.
     */
    private static final String VIDEO = "http://api.videoapp.example/video/";
    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // The inbox shows its empty state, reloads on new notifications (newest first, read
    // told from unread), and a tapped item is marked read and opens its target.
    @Test
    public void inboxListsNotificationsAndOpensTheTappedOne() throws Exception {
        Pushes.awaitAppStart();
        Activity inbox = Robolectric.buildActivity(CommonNotificationInboxActivity.class,
                new Intent("MimezaNotificationInbox")).setup().get();
        View empty = inbox.findViewById(R.id.notification_info_layout);
        // The empty state appears asynchronously, so it is polled rather than read right after
        // setup.
        assertTrue(AppTestServer.await(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(inbox.getString(R.string.list_empty_message), text(empty, R.id.tv_no_notification));
        assertEquals(inbox.getString(R.string.hamburger_notification), text(inbox.findViewById(R.id.actionbar), R.id.toolbar_text));

        // The third argument is a fragment of JSON fields without the surrounding braces;
        // "message" becomes the item title.
        Pushes.show("older", VIDEO + "v01", "\"message\":\"Older one\"");
        // The inboxImageUrl points at the test server, so the fetch checked below can be seen in
        // its request log.
        Pushes.show("newer", VIDEO + "v02", "\"message\":\"Newer one\",\"inboxImageUrl\":\"" + server.baseUrl() + "media/img/inbox.png\"");
        RecyclerView list = inbox.findViewById(R.id.notification_list);
        // Both conditions are waited on together, because the list fills and the empty view hides
        // as separate steps.
        assertTrue(AppTestServer.await(() -> list.getChildCount() == 2 && empty.getVisibility() == View.GONE));
        // Newest first: "newer" was posted second and sits at index 0.
        assertEquals("Newer one", text(list.getChildAt(0), R.id.notification_title));
        assertEquals("Older one", text(list.getChildAt(1), R.id.notification_title));
        assertEquals("now", text(list.getChildAt(1), R.id.notification_date));
        assertTrue(AppTestServer.await(() -> server.requests().contains("GET /media/img/inbox.png")));

        // Index 1 is "older" in the newest-first order, so the expected target is v01.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("VideoDetailsOpen", opened.getAction());
        assertEquals("v01", opened.getStringExtra("feedId"));
        // The store is keyed by the hashCode of the id string given to Pushes.show; marking an
        // item read happens asynchronously.
        assertTrue(AppTestServer.await(() -> NotificationStore.getInstance().getModel("older".hashCode()).getInfo().isRead()));

        Pushes.show("newest", VIDEO + "v03", "\"message\":\"Newest one\"");
        // The third push moves the tapped "older" item to index 2 and puts "newest" at index 0.
        assertTrue(AppTestServer.await(() -> list.getChildCount() == 3));
        // The tapped item keeps the read background after the reload, and the new item gets the
        // unread one.
        assertEquals(R.drawable.notification_read_bg, shadowOf(list.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.notification_unread_bg, shadowOf(list.getChildAt(0).getBackground()).getCreatedFromResId());
    }

    private static String text(View parent, int id) {
        // Assumes the id names a TextView inside parent; another view type throws
        // ClassCastException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
