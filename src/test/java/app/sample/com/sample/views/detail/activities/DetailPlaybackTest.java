/*
 * Follows the playing video on the detail screen through its lifecycle, checking the player, the
 * overlays and the server's playback records at each step. The steps are: start, which sends one
 * videostart record; progress across the 10 s clip; the resume overlay after the clip ends; and
 * tap to pause and resume. After that come an activity pause, which sends a videoend record with
 * at least one loop, then resume and finally full teardown. The ActivityController from
 * DetailScreen.open is kept so the lifecycle can be driven directly.
 */
package app.sample.com.sample.views.detail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.views.detail.viewholder.DetailVideoViewHolder;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonObject;
import com.mimeza.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DetailPlaybackTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** The shown video plays and loops, pauses and resumes on tap, pauses with the screen, is released on exit. */
    @Test
    public void playsLoopsPausesAndReleases() throws Exception {
        Intent intent = new Intent("VideoDetailsOpen").putExtra("feedId", "v05")
                .putExtra("v4SwipeUrl", server.baseUrl() + "feed/latest/");
        ActivityController<UGCDetailActivity> controller = DetailScreen.open(intent);
        UGCDetailActivity activity = controller.get();
        assertTrue(DetailScreen.await(() -> DetailScreen.playing(activity)));
        DetailVideoViewHolder holder = DetailScreen.shown(activity);
        SimpleExoPlayer player = DetailScreen.player(holder);
        // The placeholder must be gone once the video plays.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.detail_feed_placeholder).getVisibility());
        // Exactly one videostart record is expected, not one per loop checked here.
        assertTrue(DetailScreen.await(() -> server.records("videostart").size() == 1));
        // the progress bar spans the video's 10 s and follows its position
        ProgressBar progress = holder.itemView.findViewById(R.id.video_item_progress);
        // A progress below the max of 10 means the bar was read before the clip's end.
        assertTrue(DetailScreen.await(() -> progress.getMax() == 10 && progress.getProgress() < 10));

        // 10500 ms of clock carries playback past the 10 s clip, so the resume overlay is expected
        // next.
        DetailScreen.idle(10500);
        assertTrue(player.b());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.detail_feed_resume_overlay).getVisibility());
        // tap idles past the listener's wait, so the overlay's state is read after the tap has
        // been handled.
        DetailScreen.tap(holder, R.id.overlay_resume_video);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.detail_feed_resume_overlay).getVisibility());

        // Each tap on the video overlay toggles the pause view: it shows after the first tap and
        // is gone after the second.
        DetailScreen.tap(holder, R.id.video_view_overlay);
        assertFalse(player.b());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.detail_pause_view).getVisibility());
        DetailScreen.tap(holder, R.id.video_view_overlay);
        assertTrue(player.b());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.detail_pause_view).getVisibility());

        controller.pause();
        assertFalse(player.b());
        // Pausing the activity sends one videoend record for v05. Its loop_count, sent as a
        // string, is at least 1 because the clock already ran past the clip's length.
        assertTrue(DetailScreen.await(() -> server.records("videoend").size() == 1));
        JsonObject end = server.records("videoend").get(0);
        assertEquals("v05", end.get("content_uuid").getAsString());
        assertTrue(Integer.parseInt(end.get("loop_count").getAsString()) >= 1);
        controller.resume();
        assertTrue(player.b());

        // Teardown follows the lifecycle order ActivityController expects, pause then stop then
        // destroy, before the player is checked once more.
        controller.pause().stop().destroy();
        assertTrue(player.m() < 0);
    }
}
