/*
 * Opens the detail screen from a notification naming video v03 and a feed URL. It checks that the
 * intent routes to UGCDetailActivity, that v03 is the video shown and played first, and that the
 * named feed is loaded after it. Both the share request for v03 and the feed request must reach
 * the test backend.
 */
package app.sample.com.sample.views.detail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.sample.com.sample.AppTestServer;

import com.google.gson.Gson;
import com.mimeza.R;
import com.mimeza.notification.model.entity.MimezaNavModel;
import com.ralnofen.notificationinbox.navigation.NotificationIntents;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DetailOpenByIdTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** A notification for one video opens it first, then the feed it names. */
    @Test
    public void sharedVideoFirstThenFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // baseInfo carries v4SwipeUrl pointing at this backend's latest feed. That is what makes
        // the screen fetch the feed after the video.
        MimezaNavModel model = new Gson().fromJson("{\"navigationType\":\"22\",\"mimezaId\":\"v03\","
                + "\"baseInfo\":{\"id\":\"n1\",\"v4SwipeUrl\":\"" + server.baseUrl() + "feed/latest/\"}}", MimezaNavModel.class);
        Intent intent = NotificationIntents.getNavigationIntent(app, model, null);
        // Resolving through the package manager confirms the notification intent routes to
        // UGCDetailActivity before it is launched.
        assertEquals(UGCDetailActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        UGCDetailActivity activity = DetailScreen.open(intent).get();
        assertTrue(DetailScreen.await(() -> DetailScreen.playing(activity)));
        assertEquals(server.video("v03").get("title").getAsString(),
                DetailScreen.text(DetailScreen.shown(activity), R.id.detail_info_title));
        // 11 rows: the shared video fetched from /share/content/v03, followed by the rows from the
        // feed's page.
        assertEquals(11, DetailScreen.list(activity).getAdapter().getItemCount());
        assertTrue(server.requests().contains("GET /share/content/v03"));
        // Both requests are matched exactly as method and path in the server's request log.
        assertTrue(server.requests().contains("GET /feed/latest/"));
    }
}
