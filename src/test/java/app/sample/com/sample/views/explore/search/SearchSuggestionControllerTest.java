/*
 * Exercises the explore search box end to end. It covers submitting queries, the history they
 * build in shared preferences, prefix suggestions drawn from that history, removing and picking a
 * suggestion, and the input cap. The history is read straight from the preference file as a JSON
 * array, newest first, so each saved(app) assertion fixes the order the controller keeps.
 */
package app.sample.com.sample.views.explore.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.views.explore.activity.UGCExploreActivity;

import com.mimeza.R;
import com.zalvefen.helpers.IntentFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionControllerTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestServer.start();
    }

    /** The explore search box saves queries, suggests them by prefix, forgets removed ones, caps input. */
    @Test
    public void searchBoxSuggestsSavedQueriesAndOpensResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UGCExploreActivity explore =
                Robolectric.buildActivity(UGCExploreActivity.class, IntentFactory.exploreIntent()).setup().get();
        SearchView searchView = explore.findViewById(R.id.searchview);
        AutoCompleteTextView field = searchView.findViewById(R.id.search_src_text);
        // Each submit must start one results intent carrying the raw query and an empty search
        // type, and must add the query to the history.
        for (String query : new String[] {"Dance", "comedy", "dancing"}) {
            searchView.setQuery(query, true);
            Intent results = shadowOf(app).getNextStartedActivity();
            assertEquals("SearchResultOpen", results.getAction());
            assertEquals(query, results.getStringExtra("searchQuery"));
            assertEquals("", results.getStringExtra("searchType"));
        }
        // Newest first: dancing, submitted last, leads the array.
        assertEquals("[\"dancing\",\"comedy\",\"Dance\"]", saved(app));

        // DA matches Dance and dancing but not comedy, so matching ignores case; the wait lets the
        // adapter's filtering finish.
        field.setText("DA");
        assertTrue(AppTestServer.await(() -> suggestions(field).size() == 2));
        // Suggestions keep the history order, newest first.
        assertEquals("[dancing, Dance]", suggestions(field).toString());
        // The row is built directly from the adapter with a throwaway parent, so its remove button
        // can be clicked without the dropdown showing.
        field.getAdapter().getView(0, null, new FrameLayout(explore)).findViewById(R.id.iv_remove_suggestion)
                .performClick();
        assertEquals("[\"comedy\",\"Dance\"]", saved(app));
        assertFalse(suggestions(field).contains("dancing"));

        // The listener is called directly with the suggestion's position and null parent and view.
        // Picking an existing entry moves it to the front without a duplicate, so Dance now leads
        // comedy.
        field.getOnItemClickListener().onItemClick(null, null, suggestions(field).indexOf("Dance"), 0);
        assertEquals("Dance", shadowOf(app).getNextStartedActivity().getStringExtra("searchQuery"));
        assertEquals("[\"Dance\",\"comedy\"]", saved(app));

        // 36 characters are typed but only 30 are kept, which is the field's input cap.
        field.setText("abcdefghijklmnopqrstuvwxyz0123456789");
        assertEquals(30, field.getText().length());
        // An empty submit starts nothing and leaves the history unchanged.
        searchView.setQuery("", true);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("[\"Dance\",\"comedy\"]", saved(app));
    }

    private static String saved(Application app) {
        // The file name and the key are the same string. Mode 0 is Context.MODE_PRIVATE, and null
        // comes back when nothing has been saved.
        return app.getSharedPreferences("tv_search_preferences", 0).getString("tv_search_preferences", null);
    }

    /**
     * Items become strings through String.valueOf, so the list compares by each item's toString().
     */
    private static List<String> suggestions(AutoCompleteTextView field) {
        ListAdapter adapter = field.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(String.valueOf(adapter.getItem(i)));
        }
        return out;
    }
}
