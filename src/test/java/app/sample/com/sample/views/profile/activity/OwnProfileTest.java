/*
 * Opens the signed-in user's own profile and checks, in order, the header with edit shown and
 * follow hidden, a list tab using a linear layout, the drafts tab reloading after its only draft
 * is deleted, and edit opening a builder prefilled from the profile. Server and local state are
 * prepared before the activity is built: a reaction posted for user u1 and one saved draft. The
 * ActivityController is kept so the activity can be paused and resumed to trigger the drafts
 * reload.
 */
package app.sample.com.sample.views.profile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.Screens;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.upload.storage.VideoStore;
import app.sample.com.sample.views.profile.ProfileScreens;

import com.ixterix.profile.details.ProfileDetailsFragment;
import com.mimeza.R;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.utils.SsoUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest {

    /**
     * Started once for the class; the reaction POST below changes its state before the profile
     * loads.
     */
    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** The own profile: header, list layout, drafts (reloaded after an upload), and edit opening the builder. */
    @Test
    public void ownProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so the profile opened is the signed-in user's own:
        // edit is shown and follow is hidden.
        SsoUtils.setUserId("u1");
        // The POST must return 200; it sets server state the profile reads when it loads.
        assertEquals(200, ProfileScreens.post(server, "reaction/", "{\"content_uuid\":\"v05\",\"user_uuid\":\"u1\",\"reaction_type\":\"1\"}"));
        VideoStore drafts = new VideoStore(app);
        // One saved draft, so the drafts tab is expected to show exactly one item.
        drafts.saveVideo(draft("d1"));
        ActivityController<UGCProfileActivity> controller =
                Robolectric.buildActivity(UGCProfileActivity.class, IntentFactory.ownProfileIntent()).setup();
        UGCProfileActivity activity = controller.get();
        assertTrue(AppTestServer.await(() -> Screens.texts(activity).contains("@Asha Rao")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.profile_info_edit_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.profile_follow_button).getVisibility());
        assertTrue(Screens.texts(activity).contains("Drafts"));

        TabLayout tabs = activity.findViewById(R.id.profile_category_tab_layout);
        tabs.getTabAt(1).select();
        assertTrue(AppTestServer.await(() -> Screens.texts(activity).contains("Five minute masala dosa")));
        assertTrue(ProfileScreens.feedList(activity, 1).getLayoutManager() instanceof LinearLayoutManager);

        tabs.getTabAt(2).select();
        // Both conditions are needed because feedList returns null until the tab's page view
        // exists.
        assertTrue(AppTestServer.await(() -> ProfileScreens.feedList(activity, 2) != null
                && ProfileScreens.feedList(activity, 2).getAdapter().getItemCount() == 1));
        drafts.deleteVideo("d1");
        // The static flag is set before pause and resume; the await that follows expects the
        // drafts list to be reloaded without the deleted draft.
        UGCProfileActivity.isRefreshNeeded = true;
        controller.pause().resume();
        // Compared with the app's own string resource for an empty drafts list, not a hard-coded
        // text.
        assertTrue(AppTestServer.await(() -> Screens.texts(activity).contains(app.getString(R.string.draft_no_videos))));

        activity.findViewById(R.id.profile_info_edit_button).performClick();
        // Edit swaps the fragment in the profile holder for the details fragment, which holds the
        // builder fields.
        assertTrue(AppTestServer.await(() -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.profile_fragment_holder) instanceof ProfileDetailsFragment));
        EditText name = activity.findViewById(R.id.profile_builder_name_etv);
        // The builder fields are prefilled with the name and bio the profile loaded from the
        // server.
        assertEquals("Asha Rao", name.getText().toString());
        assertEquals("Dancer from Pune", ((EditText) activity.findViewById(R.id.profile_builder_bio_etv)).getText().toString());
    }

    /**
     * The minimal draft: an id for deleteVideo, a title, and owner u1, matching the signed-in user
     * id.
     */
    private static UGCFeedAsset draft(String id) {
        UGCFeedAsset asset = new UGCFeedAsset();
        asset.setContentId(id);
        asset.setContentTitle("My draft");
        UGCFeedAsset.UserInfo user = new UGCFeedAsset.UserInfo();
        user.setUserUuid("u1");
        asset.setUser(user);
        return asset;
    }
}
