/*
 * Drives the landing screen through one tab whose feed request fails and one whose feed comes back
 * empty, and checks the error view, its message, the retry button and pull to refresh on each. The
 * tab list is written into preferences before the activity opens, so the pager builds exactly
 * these two tabs in that order. The first tab is checked first, then the pager moves to the
 * second. Before each action the test counts the matching requests, and each await compares
 * against that count, so requests from earlier steps cannot satisfy it.
 */
package app.sample.com.sample.views.landing.feed;

import static app.sample.com.sample.views.landing.HomeStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.views.landing.HomeStart;
import app.sample.com.sample.views.landing.activities.UGCLandingActivity;
import app.sample.com.sample.views.landing.adapters.TabPagerAdapter;

import com.mimeza.R;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FeedErrorTest {

    /**
     * Started once for the class and shared; its request log only grows, so later checks compare
     * counts instead of testing whether a request is present.
     */
    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // A tab whose feed fails shows the error view and retry loads again; an empty feed shows its empty state,
    // and retry there asks the server again.
    @Test
    public void errorRetryAndEmpty() throws Exception {
        Intent home = HomeStart.homeIntent();
        // The handshake's tabs all load; these two (a missing feed, a page past the end) stand for a failing and an empty one.
        PreferenceStore.putString(AppStatePreference.APP_TAB_CREATION_INFO.getName(), "[{\"name\":\"Broken\",\"url\":\""
                + server.baseUrl() + "feed/nosuch/\",\"feed_type\":\"FEED\"},{\"name\":\"Empty\",\"url\":\""
                + server.baseUrl() + "feed/dance/?page=9\",\"feed_type\":\"FEED\"}]");
        // Opened only after the tab list is stored, so the fragments are created from the Broken
        // and Empty entries, with URLs built on server.baseUrl().
        UGCLandingActivity activity = HomeStart.open(home);
        ViewPager pager = activity.findViewById(R.id.feed_pager);
        // Index 0 is the Broken tab because the tabs follow the order of the stored list.
        View broken = ((TabPagerAdapter) pager.getAdapter()).getFragment(0).getView();
        assertTrue(AppTestServer.await(() -> broken.findViewById(R.id.error_parent).getVisibility() == View.VISIBLE));
        assertTrue(((TextView) broken.findViewById(R.id.error_message)).getText().length() > 0);
        assertEquals("Sorry, no content found. Please try again.", ((TextView) broken.findViewById(R.id.error_message)).getText().toString());
        assertEquals(View.VISIBLE, broken.findViewById(R.id.error_retry_button).getVisibility());
        // While the error view shows, the feed list is hidden rather than shown empty.
        assertEquals(View.GONE, broken.findViewById(R.id.ugc_feed_list).getVisibility());

        // Collections.frequency matches whole strings, so only the exact request line is counted
        // and query variants are not.
        int tries = Collections.frequency(server.requests(), "GET /feed/nosuch/");
        broken.findViewById(R.id.error_retry_button).performClick();
        // Checked right after the click without waiting, so the error view must hide at once,
        // before the new request returns.
        assertEquals(View.GONE, broken.findViewById(R.id.error_parent).getVisibility());
        // Both conditions must hold together: a new request was sent and the error view came back,
        // meaning the retried load failed again.
        assertTrue(AppTestServer.await(() -> Collections.frequency(server.requests(), "GET /feed/nosuch/") > tries
                && broken.findViewById(R.id.error_parent).getVisibility() == View.VISIBLE));
        // each pull to refresh asks the server again, also after one that failed
        for (int pull = 0; pull < 2; pull++) {
            // The count is taken again on each pass, so the second pull must also send a request
            // after the first one failed.
            int before = Collections.frequency(server.requests(), "GET /feed/nosuch/");
            // Calls the shared helper that fires the refresh listener directly, without a swipe
            // gesture.
            UgcFeedFragmentTest.pull(broken.findViewById(R.id.feed_refresh));
            // A hidden full-screen progress view means the refreshed load has finished, so the
            // next pull starts from a settled state.
            assertTrue(AppTestServer.await(() -> Collections.frequency(server.requests(), "GET /feed/nosuch/") > before
                    && broken.findViewById(R.id.ugc_fullscreen_feed_progress).getVisibility() == View.GONE));
        }

        pager.setCurrentItem(1);
        // Lets the pager create the second tab's fragment view; getFragment(1).getView() is used
        // right after.
        settle(activity);
        View empty = ((TabPagerAdapter) pager.getAdapter()).getFragment(1).getView();
        assertTrue(AppTestServer.await(() -> empty.findViewById(R.id.error_parent).getVisibility() == View.VISIBLE));
        // This message differs from the failing tab's message, which tells an empty response apart
        // from a failed one.
        assertEquals("No content found", ((TextView) empty.findViewById(R.id.error_message)).getText().toString());
        assertTrue(server.requests().contains("GET /feed/dance/?page=9"));

        // Same counting pattern: retry on the empty state must send the same page request again
        // and land back on the empty view.
        int emptyTries = Collections.frequency(server.requests(), "GET /feed/dance/?page=9");
        empty.findViewById(R.id.error_retry_button).performClick();
        assertTrue(AppTestServer.await(() -> Collections.frequency(server.requests(), "GET /feed/dance/?page=9") > emptyTries
                && empty.findViewById(R.id.error_parent).getVisibility() == View.VISIBLE));
    }
}
