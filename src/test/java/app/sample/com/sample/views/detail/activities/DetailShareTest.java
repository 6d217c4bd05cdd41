/*
 * Drives the video detail screen through a share tap and checks all three results: the share count
 * on screen, the chooser intent the activity starts, and the count and share record the backend
 * ends up holding. The server is started once per class. Its base URL is built into the intent
 * extras, so the feed and the shared link both point at it. DetailScreen helpers open the
 * activity, wait for playback, and read or tap views on the shown holder.
 */
package app.sample.com.sample.views.detail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.views.detail.viewholder.DetailVideoViewHolder;

import com.mimeza.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DetailShareTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** Share shows the count up, tells the server and opens the chooser with the title and link. */
    @Test
    public void shareCountsAndOpensChooser() throws Exception {
        // The feed URL is built on the server's base URL so the screen loads its videos from the
        // test server; video v05 is expected to start at 11 shares.
        Intent intent = new Intent("VideoDetailsOpen").putExtra("feedId", "v05")
                .putExtra("v4SwipeUrl", server.baseUrl() + "feed/latest/");
        UGCDetailActivity activity = DetailScreen.open(intent).get();
        assertTrue(DetailScreen.await(() -> DetailScreen.playing(activity)));
        DetailVideoViewHolder holder = DetailScreen.shown(activity);
        assertEquals("11", DetailScreen.text(holder, R.id.share_count_text));

        // The count is read right after the tap with no wait, so the screen must show 12 before
        // the server has confirmed anything.
        DetailScreen.tap(holder, R.id.share_layout);
        assertEquals("12", DetailScreen.text(holder, R.id.share_count_text));
        AtomicReference<Intent> started = new AtomicReference<>();
        // The chooser may start after asynchronous work, so the poll keeps the first non-null
        // intent in the reference; getNextStartedActivity consumes what it returns, and calling it
        // again after a hit would lose the intent.
        assertTrue(DetailScreen.await(() -> started.updateAndGet(i -> i != null ? i
                : shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_CHOOSER, started.get().getAction());
        Intent send = started.get().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Five minute masala dosa", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.baseUrl() + "share/video/v05"));
        // The server's own counter is polled because the request can finish after the UI update;
        // exactly one share record means the tap was sent once.
        assertTrue(DetailScreen.await(() -> server.video("v05").get("shares").getAsInt() == 12));
        assertEquals(1, server.records("share").size());
    }
}
