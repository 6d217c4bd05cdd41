/*
 * Opens the detail screen from a notification that names video v03 but carries no feed URL. It
 * checks that the video still plays with its title shown, that the list holds only that one row
 * and that no feed path was requested from the server.
 */
package app.sample.com.sample.views.detail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
public class DetailOpenByIdAloneTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** A notification naming no feed: the shared video still opens, alone. */
    @Test
    public void sharedVideoWithoutFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The notification JSON has the same navigation type and video id as DetailOpenByIdTest.
        // Here baseInfo carries no v4SwipeUrl, so there is no feed to load after the video.
        MimezaNavModel model = new Gson().fromJson("{\"navigationType\":\"22\",\"mimezaId\":\"v03\",\"baseInfo\":{\"id\":\"n2\"}}",
                MimezaNavModel.class);
        UGCDetailActivity activity = DetailScreen.open(NotificationIntents.getNavigationIntent(app, model, null)).get();
        assertTrue(DetailScreen.await(() -> DetailScreen.playing(activity)));
        assertEquals(server.video("v03").get("title").getAsString(),
                DetailScreen.text(DetailScreen.shown(activity), R.id.detail_info_title));
        // One row only: the shared video, with nothing appended after it.
        assertEquals(1, DetailScreen.list(activity).getAdapter().getItemCount());
        // No request to any path containing "/feed/" was made, checked over the server's whole
        // request log.
        assertFalse(server.requests().toString().contains("/feed/"));
    }
}
