/*
 * Checks where back and bottom-bar taps lead from the profile screen. It covers a user profile
 * opened by id and a community page opened by a ProfileOpen intent that carries community_uuid.
 * Each case builds a fresh activity through open, which waits for the header title so that taps
 * land on a loaded screen. Leaving the screen finishes the current activity and starts another
 * one, identified here by its intent action. The fourth tab needs sign-on, and signing in turns
 * the result into the signed-in user's own profile.
 */
package app.sample.com.sample.views.profile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.Screens;
import app.sample.com.sample.views.profile.ProfileScreens;

import com.mimeza.R;
import com.zalvefen.helpers.IntentFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileNavigationTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** Back and the bottom bar from a user profile and a community page. */
    @Test
    public void backAndBottomBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UGCProfileActivity profile = open(IntentFactory.profileIntentForUser("u2"), "@Vikram Singh");
        profile.findViewById(R.id.profile_back_button).performClick();
        assertTrue(profile.isFinishing());
        // Back from a profile both finishes and starts the home action. The started intent is read
        // from the application shadow, not the activity's.
        assertEquals("MimezaHomeOpen", shadowOf(app).getNextStartedActivity().getAction());

        UGCProfileActivity other = open(IntentFactory.profileIntentForUser("u3"), "@Meena Iyer");
        other.findViewById(R.id.second_tab_layout).performClick();
        assertTrue(other.isFinishing());
        assertEquals("MimezaNotificationInbox", shadowOf(app).getNextStartedActivity().getAction());

        Intent community = new Intent("ProfileOpen").setPackage(app.getPackageName()).putExtra("community_uuid", "c-hi");
        UGCProfileActivity page = open(community, "Mimeza Hindi");
        page.findViewById(R.id.fourth_tab_layout).performClick();
        ShadowActivity.IntentForResult signOn = shadowOf(page).getNextStartedActivityForResult();
        // On a signed-out community page the fourth tab asks for sign-on with request code 1001.
        assertEquals(1001, signOn.requestCode);
        // This signs a user in on the shared server, so the result below opens that user's profile
        // (u5).
        ProfileScreens.signIn(server, "u5", "9876500005");
        shadowOf(page).receiveResult(signOn.intent, Activity.RESULT_OK, new Intent());
        Intent own = shadowOf(app).getNextStartedActivity();
        assertEquals("ProfileOpen", own.getAction());
        assertEquals("u5", own.getStringExtra("user_uuid"));
        assertTrue(page.isFinishing());

        // The same community intent is reused, but a new activity is built, so the page finished
        // above has no effect here.
        UGCProfileActivity again = open(community, "Mimeza Hindi");
        again.findViewById(R.id.community_back_button).performClick();
        assertTrue(again.isFinishing());
    }

    /**
     * Builds and fully starts the activity, then blocks until the title text is on screen. The
     * assertion fails the test if the title never appears.
     */
    private static UGCProfileActivity open(Intent intent, String title) throws Exception {
        UGCProfileActivity activity = Robolectric.buildActivity(UGCProfileActivity.class, intent).setup().get();
        assertTrue(AppTestServer.await(() -> Screens.texts(activity).contains(title)));
        return activity;
    }
}
