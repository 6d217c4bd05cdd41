/*
 * Checks what happens when a user taps a notification from the tray. open() shows a notification
 * through Pushes for a group and link and returns the intent its content PendingIntent holds;
 * tap() runs NotificationRoutingActivity with that intent, asserts the activity finishes itself,
 * and returns the activity it started. The first case also checks the flags and ids on the intent
 * and that the stored notification is marked read; the last builds a browser intent straight from
 * a WebNavModel.
 */
package app.sample.com.sample.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.mimeza.notification.Pushes;
import com.mimeza.notification.helper.NotificationUtils;
import com.mimeza.notification.model.entity.WebNavModel;
import com.mimeza.notification.model.internal.sqlite.NotificationStore;
import com.ralnofen.common.helper.common.JsonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.sample.com.sample.AppTestServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationRoutingActivityTest {

    /**
     * The notification links are built on this host; the category case's search deeplink is
     * expected on it too.
     */
    private static final String HOST = "http://api.videoapp.example/";

    @BeforeClass
    public static void server() throws Exception {
        AppTestServer.start();
    }

    // Tapping a tray notification marks it seen and opens the screen its navigation type names.
    @Test
    public void tappingNotificationsOpensTheirScreens() throws Exception {
        // The app's start is awaited before any notification is shown, as the GCM test does before
        // its own work.
        Pushes.awaitAppStart();
        Intent video = tap(open("v", "video/v01"));
        assertEquals("VideoDetailsOpen", video.getAction());
        assertEquals("v01", video.getStringExtra("feedId"));
        assertTrue(video.getBooleanExtra("isFromDeepLink", false));
        assertEquals("TYPE_OPEN_VIDEO_ITEM", video.getStringExtra("nhNavigationType"));
        // The unique id is the group string's hashCode: "v".hashCode() is 118, the code of the
        // single character.
        assertEquals("v".hashCode(), video.getIntExtra("NotificationUniqueId", 0));
        assertTrue((video.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The read flag is written asynchronously into NotificationStore, under the same hash id,
        // so this waits for it.
        assertTrue(AppTestServer.await(() -> NotificationStore.getInstance().getModel("v".hashCode()).getInfo().isRead()));

        assertEquals("u1", tap(open("p", "profile/u1")).getStringExtra("user_uuid"));
        Intent community = tap(open("c", "community/c1"));
        assertEquals("ProfileOpen", community.getAction());
        assertEquals("c1", community.getStringExtra("community_uuid"));
        Intent tags = tap(open("t", "tags/dance"));
        assertEquals("SearchResultOpen", tags.getAction());
        assertEquals("dance", tags.getStringExtra("searchQuery"));
        assertEquals("tags", tags.getStringExtra("searchType"));
        Intent category = tap(open("k", "category/music"));
        // A category path becomes a search deeplink on HOST, with the category moved into the q
        // query parameter.
        assertEquals(HOST + "search/category?q=music", category.getStringExtra("searchDeeplink"));
        assertEquals("music", category.getStringExtra("searchTitle"));
        assertEquals("MimezaHomeOpen", tap(open("f", "feed")).getAction());

        WebNavModel web = JsonUtils.fromJson("{\"url\":\"" + HOST + "web/contests\",\"baseInfo\":{}}", WebNavModel.class);
        Intent browser = tap(NotificationUtils.createOpenIntent(web));
        assertEquals("MimezaBrowserOpen", browser.getAction());
        assertEquals(HOST + "web/contests", ((WebNavModel) browser.getSerializableExtra("webModel")).getUrl());
        // For the browser intent the id is the URL's hashCode sent as a String extra, not an int,
        // so getStringExtra is used here.
        assertEquals(String.valueOf((HOST + "web/contests").hashCode()), browser.getStringExtra("NotificationUniqueId"));
    }

    private static Intent open(String group, String path) throws Exception {
        // The third argument is a JSON fragment that puts the path in as the message text.
        Notification shown = Pushes.show(group, HOST + path, "\"message\":\"" + path + "\"");
        // The saved intent is what the tray would send on a tap, so reading it needs no real tap.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    private static Intent tap(Intent open) {
        ActivityController<NotificationRoutingActivity> routing =
                Robolectric.buildActivity(NotificationRoutingActivity.class, open).setup();
        // The routing activity must finish after dispatching; if it stayed open it would remain on
        // the back stack.
        assertTrue(routing.get().isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
