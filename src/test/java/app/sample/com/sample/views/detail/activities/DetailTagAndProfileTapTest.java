/*
 * Checks where three taps on the first detail row lead: a tag chip, the creator card and the
 * community icon. Each tap is expected to start one activity. next() pulls these from the
 * application's queue of started intents in order, so each block must consume its intent before
 * the next tap. Video v03 on the test backend is expected to carry two tags, creator u2 and
 * community c-en.
 */
package app.sample.com.sample.views.detail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeza.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.views.profile.activity.UGCProfileActivity;
import app.sample.com.sample.views.search.activities.SearchresultActivity;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DetailTagAndProfileTapTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** A tag tap opens tag search; the creator and the community taps open their profiles. */
    @Test
    public void tagAndProfileTapsOpenTheirScreens() throws Exception {
        DetailScreen screen = DetailScreen.open("v03", server.baseUrl() + "feed/latest/");
        assertTrue(screen.awaitPlaying());
        RecyclerView tags = screen.row(0).findViewById(R.id.tags_recycler_view);
        // Tags are bound asynchronously; waiting until both chips exist keeps getChildAt(1) from
        // returning null. That second chip is expected to read #prank.
        assertTrue(AppTestServer.await(() -> tags.getChildCount() == 2));
        tags.getChildAt(1).findViewById(R.id.textview).performClick();
        Intent search = next();
        assertEquals(SearchresultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("#prank", search.getStringExtra("searchQuery"));
        assertEquals("tags", search.getStringExtra("searchType"));

        screen.row(0).findViewById(R.id.cardview).performClick();
        // Idling runs pending main-looper work so the creator profile start is queued before
        // next() reads the queue.
        DetailScreen.idle(300);
        Intent creator = next();
        assertEquals(UGCProfileActivity.class.getName(), creator.getComponent().getClassName());
        assertEquals("u2", creator.getStringExtra("user_uuid"));

        View community = screen.row(0).findViewById(R.id.community_icon);
        // Checking visibility first means a hidden icon fails here, rather than later as a missing
        // intent.
        assertEquals(View.VISIBLE, community.getVisibility());
        community.performClick();
        Intent profile = next();
        assertEquals(UGCProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("c-en", profile.getStringExtra("community_uuid"));
    }

    /**
     * Reads the application's shadow rather than an activity's, so starts made through any context
     * are seen; null when nothing was started, which would then fail on getComponent.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
