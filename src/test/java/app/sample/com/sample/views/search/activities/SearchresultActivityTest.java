/*
 * Drives the search-results screen end to end in Robolectric against a local backend that is
 * started once for the class, and checks both what the screen shows and which requests reach the
 * server. One long test opens several instances in turn: a tag search, a search with no hits, a
 * deeplink that fails, a paged feed and a fresh copy of that feed, and then it stops the server.
 * Small helpers build the activities, fire pull-to-refresh, and read the title and view
 * visibility. Request checks read server.requests() as a list of "METHOD path" strings, so later
 * checks count it or slice it to look only at new entries.
 */
package app.sample.com.sample.views.search.activities;

import static android.content.Context.CONNECTIVITY_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.views.detail.activities.UGCDetailActivity;

import com.mimeza.R;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.ShownToasts;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.helpers.IntentFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchresultActivityTest {

    /**
     * Started once in server() and stopped inside the test itself, so any later use of it in this
     * class finds it down.
     */
    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** Results by tag, empty, failed and paged link; title, retry, refresh, card to detail, error toast. */
    @Test
    public void searchResultsLoadPageAndHandleEmptyAndErrors() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PageReferrer explore = new PageReferrer(MimezaReferrer.EXPLORE);
        // The "tags" type with "#dance" must produce the path /search/tags?q=dance, with the hash
        // dropped from the query, as asserted below.
        SearchresultActivity tags = open(IntentFactory.searchResultIntent("#dance", "tags", explore));
        RecyclerView tagList = tags.findViewById(R.id.search_result_feed_list);
        assertEquals("#dance", title(tags));
        // Results arrive asynchronously, so every count check polls with AppTestServer.await
        // instead of asserting once; 8 is the count expected for this tag.
        assertTrue(AppTestServer.await(() -> tagList.getAdapter().getItemCount() == 8));
        assertTrue(server.requests().contains("GET /search/tags?q=dance"));
        // Clicking the first card must start the detail activity; getNextStartedActivity reads the
        // intent Robolectric recorded instead of launching it.
        tagList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(UGCDetailActivity.class.getName(), detail.getComponent().getClassName());

        // An empty type sends /search/?q=zzzz, and a query with no hits must show the error panel
        // with the empty-result message instead of an empty list.
        SearchresultActivity empty = open(IntentFactory.searchResultIntent("zzzz", "", explore));
        assertEquals("zzzz", title(empty));
        assertTrue(AppTestServer.await(() -> visible(empty, R.id.error_parent)));
        assertEquals("No content found", ((TextView) empty.findViewById(R.id.error_message)).getText().toString());
        assertTrue(server.requests().contains("GET /search/?q=zzzz"));

        SearchresultActivity failed = open(IntentFactory.searchResultWithDeeplinkIntent(
                server.baseUrl() + "nowhere/", "Nowhere", explore, "feed"));
        assertTrue(AppTestServer.await(() -> visible(failed, R.id.error_parent)));
        // Earlier hits on /nowhere/ are counted first so the await below proves the retry sent a
        // new request; it also needs the spinner gone and the error panel back, so a retry that
        // fails again ends where it began.
        long tries = server.requests().stream().filter("GET /nowhere/"::equals).count();
        failed.findViewById(R.id.error_retry_button).performClick();
        assertTrue(AppTestServer.await(() -> server.requests().stream().filter("GET /nowhere/"::equals).count() > tries
                && visible(failed, R.id.error_parent) && !visible(failed, R.id.search_result_fullscreen_feed_progress)));
        // The action-bar back button must finish the activity.
        failed.findViewById(R.id.search_actionbar_back_button).performClick();
        assertTrue(failed.isFinishing());

        SearchresultActivity feed = open(IntentFactory.searchResultWithDeeplinkIntent(
                server.baseUrl() + "feed/foryou/", "For You", explore, "feed"));
        RecyclerView list = feed.findViewById(R.id.search_result_feed_list);
        assertEquals("For You", title(feed));
        assertTrue(AppTestServer.await(() -> list.getAdapter().getItemCount() == 10));
        // Each scroll to the last item must load one more page of 10: from 10 to 20, then from 20
        // to 30.
        for (int count : new int[] {20, 30}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            assertTrue(AppTestServer.await(() -> list.getAdapter().getItemCount() == count));
        }
        list.scrollToPosition(29);
        // no page after the last is asked for: nothing marks that, so a short settle pause for this negative check
        long end = System.currentTimeMillis() + 2000;
        AppTestServer.await(() -> System.currentTimeMillis() > end);
        assertEquals(30, list.getAdapter().getItemCount());
        // Besides the count, the page=2 request must be among those sent.
        assertTrue(server.requests().contains("GET /feed/foryou/?page=2"));

        ConnectivityManager connectivity = (ConnectivityManager) feed.getSystemService(CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, a refresh must leave the 30 items and the list in place instead
        // of clearing them.
        network.setActiveNetworkInfo(null);
        pullToRefresh(feed);
        assertEquals(30, list.getAdapter().getItemCount());
        assertTrue(visible(feed, R.id.search_result_feed_list));
        network.setActiveNetworkInfo(online);
        // The log size before the online refresh marks where to start looking, so the earlier
        // first-page request cannot satisfy this check.
        int offlinePull = server.requests().size();
        pullToRefresh(feed);
        assertTrue(AppTestServer.await(() -> server.requests().subList(offlinePull, server.requests().size()).contains("GET /feed/foryou/")));

        // A new instance starts from page one, so a refresh after one extra page shows whether the
        // list resets: 20 items must fall back to 10.
        SearchresultActivity fresh = open(IntentFactory.searchResultWithDeeplinkIntent(
                server.baseUrl() + "feed/foryou/", "For You", explore, "feed"));
        RecyclerView freshList = fresh.findViewById(R.id.search_result_feed_list);
        assertTrue(AppTestServer.await(() -> freshList.getAdapter().getItemCount() == 10));
        freshList.scrollToPosition(9);
        assertTrue(AppTestServer.await(() -> freshList.getAdapter().getItemCount() == 20));
        int before = server.requests().size();
        pullToRefresh(fresh);
        assertTrue(AppTestServer.await(() -> freshList.getAdapter().getItemCount() == 10
                && server.requests().subList(before, server.requests().size()).contains("GET /feed/foryou/")));

        // Advances the main looper's clock by 5 seconds, so delayed main-thread work that is
        // already queued runs before the server is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        server.stop();
        // A next-page load with the server stopped must show the no-internet toast and keep the 10
        // items already shown.
        freshList.scrollToPosition(9);
        assertTrue(AppTestServer.await(() -> ShownToasts.messages(app).toString().contains("No internet connection")));
        assertEquals(10, freshList.getAdapter().getItemCount());
        assertTrue(visible(fresh, R.id.search_result_feed_list));
    }

    /**
     * setup() runs create, start and resume and makes the window visible, so the returned activity
     * has its views in place.
     */
    private static SearchresultActivity open(Intent intent) {
        return Robolectric.buildActivity(SearchresultActivity.class, intent).setup().get();
    }

    /**
     * Calls the refresh listener directly through the private mListener field of the support
     * SwipeRefreshLayout, skipping the swipe gesture; the lookup throws NoSuchFieldException if
     * the field has another name.
     */
    private static void pullToRefresh(SearchresultActivity activity) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.feed_refresh))).onRefresh();
    }

    private static String title(SearchresultActivity activity) {
        return ((TextView) activity.findViewById(R.id.search_actionbar_title)).getText().toString();
    }

    /**
     * True only for VISIBLE, so both INVISIBLE and GONE count as hidden.
     */
    private static boolean visible(SearchresultActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
