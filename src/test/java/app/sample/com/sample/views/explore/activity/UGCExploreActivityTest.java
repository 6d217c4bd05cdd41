/*
 * Walks the explore screen through three sets of zero-search data and checks what each shows and
 * where its taps lead. First the activity opens before any handshake, so it shows data bundled
 * with the app. Then the handshake stores the server's response and a fresh activity shows the
 * longer lists. Last, a hand-written response with an empty feed list leaves only categories. Each
 * step opens a new activity because the test expects the sections to be read at setup. Taps are
 * checked one intent at a time through the application's started-activity queue, with
 * assertResults checking the shared extras and the resolved target.
 */
package app.sample.com.sample.views.explore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.views.search.activities.SearchresultActivity;

import com.ixterix.handshake.HandshakeManager;
import com.mimeza.R;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.zalvefen.helpers.IntentFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UGCExploreActivityTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** Explore sections from bundled then handshake data; tiles, categories, hashtags open results; back, bar. */
    @Test
    public void exploreShowsZeroSearchSectionsAndOpensResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String zeroSearch = AppStatePreference.APP_ZERO_SEARCH_RESPONE.getName();
        // No handshake has run yet, so these lists come from data bundled with the app rather than
        // from the server.
        UGCExploreActivity bundled = open();
        assertEquals("[For You, Latest]", texts(bundled.binding.ugcExploreFeedView).toString());
        assertEquals("[Dance, Comedy, Food]", texts(bundled.binding.ugcExploreCategoryView).toString());
        // Each popular hashtag yields two texts, its tag and a Popular label, so two tags give
        // four entries.
        assertEquals("[#dance, Popular, #comedy, Popular]", texts(bundled.binding.ugcExplorePopularView).toString());

        HandshakeManager.start();
        // Waiting for the base URL inside the stored response shows that it came from this server
        // and is not the bundled copy.
        assertTrue(AppTestServer.await(() -> PreferenceStore.getString(zeroSearch, "").contains(server.baseUrl())));
        UGCExploreActivity explore = open();
        assertEquals("[For You, Latest, Trending, #dance]", texts(explore.binding.ugcExploreFeedView).toString());
        assertEquals("[Dance, Comedy, Food, Music, Travel, Cinema]",
                texts(explore.binding.ugcExploreCategoryView).toString());
        RecyclerView tags = explore.binding.ugcExplorePopularView.findViewById(R.id.popularRecyclerView);
        // texts() walks only laid-out child views, while the adapter holds all ten tags, so the
        // adapter count is asserted.
        assertEquals(10, tags.getAdapter().getItemCount());

        explore.binding.ugcExploreFeedView.findViewById(R.id.ugc_explore_feed_item_1).performClick();
        // Feed item 1 is For You; its deeplink is that feed's URL, with search type feed.
        assertResults(shadowOf(app).getNextStartedActivity(), server.baseUrl() + "feed/foryou/", "For You", "feed");
        ((ViewGroup) explore.binding.ugcExploreCategoryView.findViewById(R.id.ll_category_parent)).getChildAt(1)
                .performClick();
        // Child 1 of the category parent is the second category, Comedy.
        assertResults(shadowOf(app).getNextStartedActivity(), server.baseUrl() + "search/?q=Comedy", "Comedy",
                "category");
        View row = tags.getChildAt(0);
        // The tag is read from the row instead of being hard-coded; substring(1) drops the leading
        // # for the q parameter, so #dance becomes q=dance.
        String tag = ((TextView) row.findViewById(R.id.title)).getText().toString();
        row.performClick();
        assertResults(shadowOf(app).getNextStartedActivity(), server.baseUrl() + "search/tags?q=" + tag.substring(1),
                tag, "hash_tags");

        // An empty FEED list and no popular key should hide those two sections, while the single
        // category still shows.
        PreferenceStore.putString(zeroSearch, "{\"FEED\":[],\"CATEGORIES\":[{\"title\":\"Food\"}]}");
        UGCExploreActivity partial = open();
        assertEquals(View.GONE, partial.binding.ugcExploreFeedView.getVisibility());
        assertEquals(View.VISIBLE, partial.binding.ugcExploreCategoryView.getVisibility());
        assertEquals(View.GONE, partial.binding.ugcExplorePopularView.getVisibility());

        // Back starts the home action and finishes explore. The earlier activity, explore, is
        // still open, and its bottom bar is checked next.
        partial.onBackPressed();
        assertEquals("MimezaHomeOpen", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(partial.isFinishing());
        explore.binding.homeBottomBar.findViewById(R.id.first_tab_layout).performClick();
        assertEquals("MimezaHomeOpen", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(explore.isFinishing());
    }

    private static UGCExploreActivity open() {
        UGCExploreActivity activity =
                Robolectric.buildActivity(UGCExploreActivity.class, IntentFactory.exploreIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Besides the extras, resolveActivity checks that the package manager maps the intent's action
     * to SearchresultActivity. activityReferrer must be present, but its value is not checked.
     */
    private static void assertResults(Intent intent, String deeplink, String title, String type) {
        assertEquals("SearchResultOpen", intent.getAction());
        assertEquals(deeplink, intent.getStringExtra("searchDeeplink"));
        assertEquals(title, intent.getStringExtra("searchTitle"));
        assertEquals(type, intent.getStringExtra("searchType"));
        assertNotNull(intent.getSerializableExtra("activityReferrer"));
        assertEquals(SearchresultActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
    }

    /**
     * Collects the non-empty texts of visible TextViews, depth first in child order. A view that
     * is not VISIBLE prunes its whole subtree, so a GONE section gives an empty list.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
