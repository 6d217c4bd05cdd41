/*
 * Checks the detail screen's like control against the test backend, which is started once for the
 * class. A double tap on the video overlay likes v05 and a tap on the like button unlikes it. Each
 * step is checked three ways: the button's selected state, the count text, and the reaction
 * records and stored like count on the server. After the server deletes v05, one more like must be
 * refused. That refusal must leave the state and count as they were and raise exactly one toast,
 * caught through DetailScreen.recordToasts.
 */
package app.sample.com.sample.views.detail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.views.detail.viewholder.DetailVideoViewHolder;

import com.mimeza.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DetailLikeTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** Double tap likes, the button unlikes, the server is told each time and the count follows; a refused like reverts with a toast. */
    @Test
    public void likeUnlikeAndRefusedLike() throws Exception {
        Intent intent = new Intent("VideoDetailsOpen").putExtra("feedId", "v05")
                .putExtra("v4SwipeUrl", server.baseUrl() + "feed/latest/");
        UGCDetailActivity activity = DetailScreen.open(intent).get();
        // Waits for playback and for at least one "view" record on the server, so the screen has
        // finished loading before any like is tried.
        assertTrue(DetailScreen.await(() -> DetailScreen.playing(activity) && server.records("view").size() > 0));
        DetailScreen.idle(100);
        DetailVideoViewHolder holder = DetailScreen.shown(activity);
        View like = holder.itemView.findViewById(R.id.like_layout);
        // The count is read before the like, so the wait below can tell when the text has changed.
        String before = DetailScreen.text(holder, R.id.like_count_text);
        assertFalse(like.isSelected());

        // The first click is not followed by an idle, so it and the click inside tap fall within
        // one double-tap window. tap then lets the listener's wait run out.
        holder.itemView.findViewById(R.id.video_view_overlay).performClick();
        DetailScreen.tap(holder, R.id.video_view_overlay);
        assertTrue(DetailScreen.await(() -> !before.equals(DetailScreen.text(holder, R.id.like_count_text))));
        assertTrue(like.isSelected());
        // After the like, the count is 91 on screen and on the server, and the first reaction
        // record has type "1".
        assertEquals("91", DetailScreen.text(holder, R.id.like_count_text));
        assertEquals("1", server.records("reaction").get(0).get("reaction_type").getAsString());
        assertEquals(91, server.video("v05").get("likes").getAsInt());

        DetailScreen.tap(holder, R.id.like_layout);
        // Waits for the second reaction record and for the like view to be clickable again, so the
        // assertions below read the settled state.
        assertTrue(DetailScreen.await(() -> server.records("reaction").size() == 2 && like.isClickable()));
        assertFalse(like.isSelected());
        // The unlike brings the count back to 90, one below the liked 91, and is recorded with
        // type "2".
        assertEquals("90", DetailScreen.text(holder, R.id.like_count_text));
        assertEquals("2", server.records("reaction").get(1).get("reaction_type").getAsString());
        assertEquals(90, server.video("v05").get("likes").getAsInt());

        // getResponseCode sends the request. A 200 confirms the backend removed v05 before the
        // next like is tried.
        HttpURLConnection delete = (HttpURLConnection) new URL(server.baseUrl() + "content/delete/v05").openConnection();
        assertEquals(200, delete.getResponseCode());
        String shown = DetailScreen.text(holder, R.id.like_count_text);
        // Recording starts before the tap, so the refusal's toast is caught even after it has left
        // the window.
        List<String> toasts = DetailScreen.recordToasts(activity);
        DetailScreen.tap(holder, R.id.like_layout);
        assertTrue(DetailScreen.await(() -> toasts.size() == 1));
        assertFalse(like.isSelected());
        // The refused like leaves the count exactly as shown before the tap.
        assertEquals(shown, DetailScreen.text(holder, R.id.like_count_text));
    }
}
