/*
 * Shows the explore-more dialog over a detail activity and checks that it lists the categories
 * from the handshake's zero-search data, and that a tap starts a search-results intent. The
 * handshake must finish first. The test waits until the zero-search preference is non-empty before
 * showing the dialog. The detail host gets an empty feed URL because only its fragment manager is
 * used.
 */
package app.sample.com.sample.views.detail.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixterix.handshake.HandshakeManager;
import com.mimeza.R;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.views.detail.activities.UGCDetailActivity;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ExploreMoreFragmentTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** The explore-more dialog lists the server's categories; a tap opens category search. */
    @Test
    public void listsCategoriesAndOpensCategorySearch() throws Exception {
        // Starts the handshake against the test server; the wait below polls the zero-search
        // preference, using an empty default until the response is stored.
        HandshakeManager.start();
        assertTrue(AppTestServer.await(() -> !PreferenceStore.getString(
                AppStatePreference.APP_ZERO_SEARCH_RESPONE.getName(), "").isEmpty()));
        Intent detail = new Intent("VideoDetailsOpen").putExtra("feedId", "v01").putExtra("v4SwipeUrl", "");
        UGCDetailActivity host = Robolectric.buildActivity(UGCDetailActivity.class, detail).setup().get();
        ExploreMoreFragment dialog = ExploreMoreFragment.newInstance();
        dialog.show(host.getSupportFragmentManager(), ExploreMoreFragment.TAG);
        // Fragment shows are committed asynchronously, so the main looper is idled before
        // getView() is used.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup root = dialog.getView().findViewById(R.id.explore_more_root_view);
        String[] categories = {"Dance", "Comedy", "Food", "Music", "Travel"};
        for (int i = 0; i < categories.length; i++) {
            // Category i is read from child i + 1; child 0 is not treated as a category cell.
            ViewGroup cell = (ViewGroup) root.getChildAt(i + 1);
            assertEquals(View.VISIBLE, cell.getVisibility());
            assertEquals(categories[i], title(cell));
        }
        // Child 2 is the second category, Comedy, by the i + 1 offset above.
        root.getChildAt(2).performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("SearchResultOpen", search.getAction());
        assertEquals("Comedy", search.getStringExtra("searchTitle"));
        // The deeplink is the server's base URL with the category title as the q parameter.
        assertEquals(server.baseUrl() + "search/?q=Comedy", search.getStringExtra("searchDeeplink"));
    }

    /**
     * Returns the text of the first direct TextView child, or null if the cell has none; nested
     * TextViews are not searched.
     */
    private static String title(ViewGroup cell) {
        for (int i = 0; i < cell.getChildCount(); i++) {
            if (cell.getChildAt(i) instanceof TextView) {
                return ((TextView) cell.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }
}
