/*
 * Walks the first feed tab of the landing screen in one ordered scenario: 10 items on first show,
 * more pages loaded as the list reaches its end until 30 with no third page requested, pull to
 * refresh resetting the list, an offline pull leaving it untouched, and a tap on a card opening
 * the detail screen. Every step shares one activity and one server, so request counts add up
 * across steps; the refresh check expects 2 because it includes the first load. It also holds
 * pull, which FeedErrorTest in the same package uses.
 */
package app.sample.com.sample.views.landing.feed;

import static app.sample.com.sample.Screens.clickable;
import static app.sample.com.sample.views.landing.HomeStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.detail.activities.UGCDetailActivity;
import app.sample.com.sample.views.landing.HomeStart;
import app.sample.com.sample.views.landing.activities.UGCLandingActivity;
import app.sample.com.sample.views.landing.adapters.TabPagerAdapter;

import com.mimeza.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UgcFeedFragmentTest {

    /**
     * Shared by the class and started once; its request log is what the count and started helpers
     * read.
     */
    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // First page on show, next pages near the end until they end; pull to refresh (and offline); open a card.
    @Test
    public void feedPagesRefreshAndOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UGCLandingActivity activity = HomeStart.open(HomeStart.homeIntent());
        ViewPager pager = activity.findViewById(R.id.feed_pager);
        View page = ((TabPagerAdapter) pager.getAdapter()).getFragment(0).getView();
        RecyclerView list = page.findViewById(R.id.ugc_feed_list);
        // Each feed page holds 10 items, so 10, 20 and 30 mark one, two and three loaded pages.
        assertTrue(AppTestServer.await(() -> list.getAdapter().getItemCount() == 10));
        assertTrue(server.requests().contains("GET /feed/foryou/"));
        settle(activity);
        assertNotNull(clickable(list, "When mom finds your report card"));
        assertNotNull(clickable(list, "3100"));
        // Matched by prefix, since thumbnail request paths differ per item.
        assertTrue(AppTestServer.await(() -> started(server.requests(), "GET /media/thumb/")));

        // Scrolling to the last index loads the next page: 10 items → index 9 → page 2 → 20 items,
        // then index 19 → 30 items, then index 29 must load nothing more.
        list.scrollToPosition(9);
        assertTrue(AppTestServer.await(() -> list.getAdapter().getItemCount() == 20));
        list.scrollToPosition(19);
        assertTrue(AppTestServer.await(() -> list.getAdapter().getItemCount() == 30));
        list.scrollToPosition(29);
        settle(activity);
        Thread.sleep(400); // no page 3 is asked for: nothing marks that, so a short settle pause for this negative check
        settle(activity);
        assertEquals(30, list.getAdapter().getItemCount());
        // Page 2 is requested exactly once, so repeated scrolls near the end do not send duplicate
        // page requests.
        assertEquals(1, count(server.requests(), "GET /feed/foryou/?page=2"));
        assertTrue(!started(server.requests(), "GET /feed/foryou/?page=3"));

        SwipeRefreshLayout refresh = page.findViewById(R.id.feed_refresh);
        pull(refresh);
        // Two plain feed requests means the first load plus this refresh; the count dropping back
        // to 10 shows that the refresh replaced the 30 items instead of appending to them.
        assertTrue(AppTestServer.await(() -> count(server.requests(), "GET /feed/foryou/") == 2
                && list.getAdapter().getItemCount() == 10));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes code that checks ConnectivityManager see the device as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pull(refresh);
        settle(activity);
        // The offline pull keeps the 10 items, keeps the list visible and sends nothing, so the
        // count of plain requests stays at 2.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, count(server.requests(), "GET /feed/foryou/"));

        clickable(list, "When mom finds your report card").performClick();
        // Pops the intent Robolectric recorded for the card click; the test then reads the extras
        // that the detail screen is given.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(UGCDetailActivity.class.getName(), detail.getComponent().getClassName());
        UGCFeedAsset asset = (UGCFeedAsset) detail.getSerializableExtra("ugc_feed_asset");
        assertEquals("When mom finds your report card", asset.getContentTitle());
        assertTrue(detail.hasExtra("CURRENT_PAGE_INFO_ID"));
        assertNotNull(detail.getSerializableExtra("activityReferrer"));
        assertNotNull(detail.getSerializableExtra("activitySection"));
    }

    /**
     * Reads SwipeRefreshLayout's private mListener field by reflection and calls onRefresh, which
     * runs the same code as a swipe without a touch sequence. It throws if that field is missing,
     * and fails if no listener has been set yet. It is package-private so FeedErrorTest can use
     * it.
     */
    static void pull(SwipeRefreshLayout refresh) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /**
     * True when any recorded request line starts with the prefix; an empty log gives false.
     */
    private static boolean started(List<String> requests, String prefix) {
        return requests.stream().anyMatch(r -> r.startsWith(prefix));
    }

    /**
     * Counts exact matches only, so "GET /feed/foryou/" does not count the "?page=2" request.
     */
    private static int count(List<String> requests, String request) {
        return Collections.frequency(requests, request);
    }
}
