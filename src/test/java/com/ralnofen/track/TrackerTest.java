/*
 * Checks that Tracker sends each pixel once and stores a pixel that failed to send. The failed
 * pixel is sent again only once its server answers. A backend is started and stopped to get a port
 * with nothing listening, and the pixel aimed at it is expected to land in TrackEventStore. The
 * test waits out the tracker's resend pass by polling its private resending flag. It then starts a
 * server on the same port and expects the next successful pixel to flush the stored one. urls()
 * and stored() turn the backend's records and the store's events into comparable path lists.
 */
package com.ralnofen.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralnofen.common.SharedServerRule;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.model.entity.model.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @Test
    public void eachTrackUrlIsSentOnceAndAFailedOneIsStoredAndSentLater() throws Exception {
        BackendServer server = SharedServerRule.start();
        String base = server.baseUrl();
        // Started and stopped at once, to get a port with nothing listening; the same port is
        // reused later.
        BackendServer gone = BackendServer.start();
        int gonePort = URI.create(gone.baseUrl()).getPort();
        gone.stop();
        String late = gone.baseUrl() + "track/view?id=v02";
        // The url and one comscoreUrls entry make this single track() call send two pixels.
        Track track = JsonUtils.fromJson("{\"url\":\"" + base + "track/view?id=v01\",\"comscoreUrls\":[\""
                + base + "track/cs?id=v01\"]}", Track.class);

        Tracker tracker = Tracker.getInstance();
        tracker.track(track);
        tracker.trackUrl(late);
        assertTrue("two pixels sent, the failed one stored: " + urls(server) + " " + stored(),
                SharedServerRule.await(() -> urls(server).size() == 2 && stored().contains(late)));
        // let a resend pass of the failed pixel (it deletes the pixel and stores it again) run out
        SharedServerRule.await(() -> !ReflectionHelpers.<AtomicBoolean>getField(tracker, "resending").get());
        // Exactly one stored row: the resend pass stored the pixel again rather than twice.
        assertEquals(1, stored().size());

        // Once its server is back, the stored pixel goes out after the next successful one.
        BackendServer back = BackendServer.start(gonePort);
        try {
            // Sent to the shared server, so the back server receives only the resent v02 pixel.
            tracker.trackUrl(base + "track/click?id=v03");
            assertTrue("stored pixel re-sent: " + urls(back) + " " + stored(),
                    SharedServerRule.await(() -> urls(back).size() == 1 && stored().isEmpty()));
            assertEquals("/track/view?id=v02", urls(back).get(0));
            List<String> sent = urls(server);
            // Only membership is checked, not order.
            assertEquals(3, sent.size());
            assertTrue(sent.toString(), sent.contains("/track/view?id=v01") && sent.contains("/track/cs?id=v01")
                    && sent.contains("/track/click?id=v03"));
        } finally {
            back.stop();
            // Runs tasks still queued on the main looper after the server stops.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> urls(BackendServer server) {
        List<String> urls = new ArrayList<>();
        for (JsonObject record : server.records("track")) {
            // the pixel url, without the app parameters RequestInterceptor appends
            urls.add(record.get("url").getAsString().split("&")[0]);
        }
        return urls;
    }

    private static List<String> stored() {
        List<String> urls = new ArrayList<>();
        for (TrackEvent event : TrackEventStore.getInstance().getAllEvents()) {
            urls.add(event.getUrl());
        }
        return urls;
    }
}
