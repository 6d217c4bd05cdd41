/*
 * Opens the followers and followings lists from the counts row of a user profile and of a
 * community page. In the first row it follows a user, then unfollows a user. Row labels are found
 * through row, which reads the view bound at an adapter position. The first follow happens while
 * signed out, so it goes through sign-on for a result, and the signed-in state carries over to the
 * later unfollow. Back on the list toolbar returns to the profile inside the same activity.
 */
package app.sample.com.sample.views.profile.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.Screens;
import app.sample.com.sample.views.profile.ProfileScreens;
import app.sample.com.sample.views.profile.activity.UGCProfileActivity;

import com.ixterix.view.activity.SignOnActivity;
import com.mimeza.R;
import com.zalvefen.helpers.IntentFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** Followers and following lists from the counts row (user and community), follow / unfollow from a row. */
    @Test
    public void followLists() throws Exception {
        UGCProfileActivity activity = Robolectric.buildActivity(UGCProfileActivity.class,
                IntentFactory.profileIntentForUser("u1")).setup().get();
        assertTrue(AppTestServer.await(() -> Screens.texts(activity).contains("@Asha Rao")));
        // Tapping the FOLLOWERS label in the counts row replaces the profile with the followers
        // list in the same activity.
        Screens.tap(activity, "FOLLOWERS");
        assertTrue(AppTestServer.await(() -> Screens.texts(activity).containsAll(
                Arrays.asList("Followers", "Vikram Singh", "Meena Iyer", "Karan Mehta"))));
        // The list request carries an empty requester_id, since no one is signed in yet.
        assertTrue(server.requests().contains("GET /followers/u1/?requester_id="));

        // The first row is the user with id u2, as the follow target checked below shows. The
        // label reads Follow while signed out.
        TextView label = row(activity, R.id.profile_followers_list, 0).findViewById(R.id.followers_follow_label);
        assertEquals("Follow", label.getText().toString());
        label.performClick();
        ShadowActivity.IntentForResult signOn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignOnActivity.class.getName(), signOn.intent.getComponent().getClassName());
        // The sign-in has to happen before the result is delivered, so the resumed follow is sent
        // with that user.
        ProfileScreens.signIn(server, "u4", "9876500004");
        shadowOf(activity).receiveResult(signOn.intent, Activity.RESULT_OK, new Intent());
        assertTrue(AppTestServer.await(() -> "Following".contentEquals(label.getText())));
        assertEquals("u2", server.records("follow").get(0).get("target").getAsString());

        // Tapping a name opens that user's profile in a new activity, identified by the user_uuid
        // extra.
        Screens.tap(activity, "Meena Iyer");
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UGCProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u3", profile.getStringExtra("user_uuid"));

        activity.findViewById(R.id.toolbar_back_button).performClick();
        // Back from the list restores the counts row. The check waits until FOLLOWINGS is tappable
        // again.
        assertTrue(AppTestServer.await(() -> Screens.find(activity, "FOLLOWINGS") != null));
        Screens.tap(activity, "FOLLOWINGS");
        assertTrue(AppTestServer.await(() -> Screens.texts(activity).containsAll(Arrays.asList("Vikram Singh", "Meena Iyer"))));
        TextView following = row(activity, R.id.profile_following_list, 0).findViewById(R.id.following_follow_label);
        assertEquals("Following", following.getText().toString());
        // The user is already signed in, so the unfollow goes out directly without sign-on.
        following.performClick();
        assertTrue(AppTestServer.await(() -> "Follow".contentEquals(following.getText())));
        assertEquals("u2", server.records("unfollow").get(0).get("target").getAsString());

        Intent community = new Intent("ProfileOpen").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("community_uuid", "c-en");
        UGCProfileActivity page = Robolectric.buildActivity(UGCProfileActivity.class, community).setup().get();
        assertTrue(AppTestServer.await(() -> Screens.texts(page).contains("Mimeza English")));
        Screens.tap(page, "FOLLOWERS");
        assertTrue(AppTestServer.await(() -> Screens.texts(page).containsAll(Arrays.asList("Asha Rao", "Sneha Reddy"))));
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions that are not laid out. Callers
     * therefore pass a visible position such as 0.
     */
    private static View row(Activity activity, int list, int position) {
        RecyclerView rows = activity.findViewById(list);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }
}
