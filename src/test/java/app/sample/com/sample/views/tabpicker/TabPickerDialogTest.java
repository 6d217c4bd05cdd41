/*
 * Checks the landing screen's more-tabs picker against a local backend. The test appends two tabs
 * to the tab list saved in preferences before it opens the landing activity. It then opens the
 * picker, picks a tab, reopens and closes the picker, and finally recreates the activity with the
 * picker open. Dialogs are read through ShadowDialog.getLatestDialog, and entries are found by
 * label with Screens.clickable, which the assertions expect to return null when a label is absent.
 */
package app.sample.com.sample.views.tabpicker;

import static app.sample.com.sample.Screens.clickable;
import static app.sample.com.sample.views.landing.HomeStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.views.landing.HomeStart;
import app.sample.com.sample.views.landing.activities.UGCLandingActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimeza.R;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TabPickerDialogTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // The more button lists tabs five and on; a pick opens search results for that tab's feed; close dismisses.
    @Test
    public void moreTabsPicker() throws Exception {
        Intent home = HomeStart.homeIntent();
        // The stand-in's handshake names four tabs; two more are added to the list it stored.
        String key = AppStatePreference.APP_TAB_CREATION_INFO.getName();
        // Parses the stored tab JSON into an array and appends to it, so the tabs already there
        // stay first; the write has to happen before HomeStart.open for the screen to list six
        // tabs.
        JsonArray tabs = new JsonParser().parse(PreferenceStore.getString(key)).getAsJsonArray();
        tabs.add(tab("Comedy", "feed/latest/?tag=comedy"));
        tabs.add(tab("Food", "feed/latest/?tag=food"));
        PreferenceStore.putString(key, tabs.toString());
        UGCLandingActivity activity = HomeStart.open(home);
        View more = activity.findViewById(R.id.cv_more_category);
        // With six tabs, the more button has to be shown.
        assertEquals(View.VISIBLE, more.getVisibility());

        more.performClick();
        settle(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View list = dialog.getWindow().getDecorView();
        assertNotNull(clickable(list, "Comedy"));
        assertNotNull(clickable(list, "Food"));
        // Latest is one of the first tabs, so the picker must not list it.
        assertNull(clickable(list, "Latest"));
        clickable(list, "Food").performClick();
        settle(activity);
        assertFalse(dialog.isShowing());
        // The pick must close the dialog and start search results for the tab: action
        // SearchResultOpen, the tab url as searchDeeplink, its name as searchTitle, and feed_type
        // FEED passed as searchType "feed".
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("SearchResultOpen", search.getAction());
        assertEquals(server.baseUrl() + "feed/latest/?tag=food", search.getStringExtra("searchDeeplink"));
        assertEquals("Food", search.getStringExtra("searchTitle"));
        assertEquals("feed", search.getStringExtra("searchType"));

        more.performClick();
        settle(activity);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.cv_more_category_close).performClick();
        settle(activity);
        assertFalse(again.isShowing());

        // a rotation recreates the open picker with its tabs
        ActivityController<UGCLandingActivity> rotated = Robolectric.buildActivity(UGCLandingActivity.class, home).setup();
        // A separate controller keeps a handle for recreate(); the picker is opened before that
        // call, so the recreated activity has to rebuild the dialog itself.
        rotated.get().findViewById(R.id.cv_more_category).performClick();
        settle(rotated.get());
        rotated.recreate();
        settle(rotated.get());
        assertNotNull(clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Comedy"));
    }

    /**
     * Builds a tab entry in the shape of the stored list, with an absolute url on the local server
     * so that a pick points at this server.
     */
    private static JsonObject tab(String name, String path) {
        JsonObject tab = new JsonObject();
        tab.addProperty("name", name);
        tab.addProperty("url", server.baseUrl() + path);
        tab.addProperty("feed_type", "FEED");
        return tab;
    }
}
