/*
 * Opens the detail screen on video v03 from the backend's latest feed and reads back what the app
 * posted. The "view", "videostart" and "videoend" records are polled with AppTestServer.await
 * because they arrive asynchronously. The shown like counts are compared with the backend's stored
 * video. Pausing the controller after idling triggers the end record; resuming and swiping to the
 * next item then checks the second view record and its like count.
 */
package app.sample.com.sample.views.detail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.mimeza.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sample.com.sample.AppTestServer;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DetailBeaconsTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** Item view, video start and video end beacons with times and loop count; like state per video. */
    @Test
    public void beaconsReachTheServer() throws Exception {
        DetailScreen screen = DetailScreen.open("v03", server.baseUrl() + "feed/latest/");
        assertTrue(screen.awaitPlaying());
        assertTrue(AppTestServer.await(() -> !server.records("view").isEmpty() && !server.records("videostart").isEmpty()));
        JsonObject view = server.records("view").get(0);
        assertEquals("v03", view.get("content_uuid").getAsString());
        assertEquals("u2", view.get("created_by").getAsString());
        assertEquals("v03", server.records("videostart").get(0).get("content_uuid").getAsString());
        // Compared as strings, because the label shows the text of the backend's integer count.
        assertTrue(AppTestServer.await(() -> String.valueOf(server.video("v03").get("likes").getAsInt())
                .equals(screen.text(0, R.id.like_count_text))));

        // Idles 10.5 seconds of playback before pausing, and the end record is then expected to
        // report at least one loop.
        DetailScreen.idle(10500);
        screen.controller.pause();
        assertTrue(AppTestServer.await(() -> !server.records("videoend").isEmpty()));
        JsonObject end = server.records("videoend").get(0);
        assertEquals("v03", end.get("content_uuid").getAsString());
        assertTrue(end.get("loop_count").getAsInt() >= 1);
        // The end time must not precede the start time.
        assertTrue(end.get("video_end_time").getAsLong() >= end.get("video_start_time").getAsLong());

        screen.controller.resume();
        assertTrue(screen.swipeTo(1));
        // The second item's id is read from the screen rather than fixed, so the test follows
        // whatever order the feed returns.
        String second = screen.item(1).getContentId();
        // Waiting for exactly two view records ties the second record to the swipe.
        assertTrue(AppTestServer.await(() -> server.records("view").size() == 2));
        assertEquals(second, server.records("view").get(1).get("content_uuid").getAsString());
        assertTrue(AppTestServer.await(() -> String.valueOf(server.video(second).get("likes").getAsInt())
                .equals(screen.text(1, R.id.like_count_text))));
    }
}
