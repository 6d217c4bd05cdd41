/*
 * Opens another user's profile with no one signed in and checks the header, the owner-only edit
 * button, and the requests the screen sends. It then checks the videos grid of the first tab, the
 * empty text of the second tab, and a card tap that starts the detail screen. Tab changes are
 * checked in two ways: the user action they record (CLICK for a tab tap, SWIPE for a pager move)
 * and the VIDEO_LIST_VIEW analytics events, read back through listViews. It ends with an empty id,
 * which finishes at once, and an unknown id, which shows Retry and reloads.
 */
package app.sample.com.sample.views.profile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.Screens;
import app.sample.com.sample.views.detail.activities.UGCDetailActivity;
import app.sample.com.sample.views.profile.ProfileScreens;

import com.google.gson.JsonObject;
import com.mimeza.R;
import com.ralnofen.analytics.client.AnalyticsClient;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppState;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.zalvefen.helpers.IntentFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** Another user's profile, its tabs' videos (grid, empty text, card to detail), switching tabs by tap and swipe. */
    @Test
    public void userProfile() throws Exception {
        Intent intent = IntentFactory.profileIntentForUser("u2");
        UGCProfileActivity activity = Robolectric.buildActivity(UGCProfileActivity.class, intent).setup().get();
        assertTrue(AppTestServer.await(() -> Screens.texts(activity).contains("@Vikram Singh")));
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Comedy every day", "Follow",
                "FOLLOWERS", "FOLLOWINGS", "VIDEOS", "5", "Videos", "Liked")));
        assertEquals(View.GONE, activity.findViewById(R.id.profile_info_edit_button).getVisibility());
        // requests() holds whole request lines, so this matches only a details request whose
        // requester_id is empty.
        assertTrue(server.requests().contains("GET /user/details/u2/?requester_id="));

        // The list may not exist yet when the page first binds, so the null check comes before the
        // count. Five items matches the "5" in the header.
        assertTrue(AppTestServer.await(() -> ProfileScreens.feedList(activity, 0) != null
                && ProfileScreens.feedList(activity, 0).getAdapter().getItemCount() == 5));
        RecyclerView grid = ProfileScreens.feedList(activity, 0);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UGCDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getSerializableExtra("ugc_feed_asset"));

        TabLayout tabs = activity.findViewById(R.id.profile_category_tab_layout);
        // Selecting a tab in code still counts as a tap, so the recorded user action is CLICK.
        tabs.getTabAt(1).select();
        assertEquals(MimezaAnalyticsUserAction.CLICK, MimezaAnalyticsAppState.getInstance().getUserAction());
        assertTrue(AppTestServer.await(() -> Screens.texts(activity).contains("No videos found")));
        tabs.getTabAt(0).select();
        // Flushing the analytics client before polling lets queued list-view events reach the
        // beacon records that listViews reads.
        AnalyticsClient.flush();
        assertTrue(AppTestServer.await(() -> listViews().size() >= 2) || AppTestServer.await(() -> listViews().size() >= 2));
        // The second VIDEO_LIST_VIEW is read here. Its properties must name the Videos tab at
        // index 0, and tabitem_id joins the user id and the tab name: u2_Videos.
        JsonObject back = listViews().get(1).getAsJsonObject("properties");
        assertEquals("Videos", back.get("tabname").getAsString());
        assertEquals(0, back.get("tabindex").getAsInt());
        assertEquals("u2_Videos", back.get("tabitem_id").getAsString());
        ((ViewPager) activity.findViewById(R.id.profile_view_pager)).setCurrentItem(1);
        assertEquals(MimezaAnalyticsUserAction.SWIPE, MimezaAnalyticsAppState.getInstance().getUserAction());

        // An empty user id makes the activity finish right after setup.
        assertTrue(Robolectric.buildActivity(UGCProfileActivity.class, IntentFactory.profileIntentForUser(""))
                .setup().get().isFinishing());
        UGCProfileActivity missing = Robolectric.buildActivity(UGCProfileActivity.class,
                IntentFactory.profileIntentForUser("nobody")).setup().get();
        assertTrue(AppTestServer.await(() -> Screens.find(missing, "Retry") != null));
        Screens.find(missing, "Retry").performClick();
        // Two details requests are expected: the first load and the one sent by Retry.
        assertTrue(AppTestServer.await(() -> count("GET /user/details/nobody/") == 2));
    }

    /**
     * Counts requests by prefix, so a query string is ignored. For example, "GET
     * /user/details/nobody/?requester_id=" counts for "GET /user/details/nobody/".
     */
    private static int count(String request) {
        int n = 0;
        for (String r : server.requests()) {
            n += r.startsWith(request) ? 1 : 0;
        }
        return n;
    }

    /**
     * Keeps only beacon records whose event_name is VIDEO_LIST_VIEW, in the order the server
     * recorded them.
     */
    private static List<JsonObject> listViews() {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject event : server.records("beacon")) {
            if ("VIDEO_LIST_VIEW".equals(event.get("event_name").getAsString())) {
                views.add(event);
            }
        }
        return views;
    }
}
