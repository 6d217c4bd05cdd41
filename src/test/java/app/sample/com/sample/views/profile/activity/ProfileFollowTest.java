/*
 * Drives the follow button in a user profile header, using a Robolectric activity against a local
 * backend that is started once per class. A tap while signed out starts sign-on for a result
 * instead of following. Delivering RESULT_OK after a user id is set resumes the follow, and the
 * backend records it. Each later click starts from the label the previous step left, so the steps
 * must keep their order. The refused id and the stopped server come last because they leave state
 * behind.
 */
package app.sample.com.sample.views.profile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.Screens;

import com.ixterix.view.activity.SignOnActivity;
import com.mimeza.R;
import com.ralnofen.common.ShownToasts;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.utils.SsoUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileFollowTest {

    /**
     * The whole class shares this server and its records keep growing, so get(0) below reads the
     * first follow this test caused.
     */
    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** Follow / unfollow from the profile header, sign-on first, 403 toast, error reset. */
    @Test
    public void followFromHeader() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UGCProfileActivity activity = Robolectric.buildActivity(UGCProfileActivity.class,
                IntentFactory.profileIntentForUser("u2")).setup().get();
        assertTrue(AppTestServer.await(() -> Screens.texts(activity).contains("@Vikram Singh")));
        TextView button = activity.findViewById(R.id.profile_follow_button);
        assertEquals("Follow", button.getText().toString());

        button.performClick();
        // No user id is set yet, so the click opened sign-on for a result instead of sending a
        // follow.
        ShadowActivity.IntentForResult signOn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignOnActivity.class.getName(), signOn.intent.getComponent().getClassName());
        assertEquals(SignInFlow.FOLLOW, signOn.intent.getSerializableExtra("sing_in_flow"));
        // The id has to be set before the result arrives, because the resumed follow sends it as
        // the user field checked below.
        SsoUtils.setUserId("u4");
        shadowOf(activity).receiveResult(signOn.intent, Activity.RESULT_OK, new Intent());
        assertTrue(AppTestServer.await(() -> "Following".contentEquals(button.getText())));
        assertEquals("u2", server.records("follow").get(0).get("target").getAsString());
        assertEquals("u4", server.records("follow").get(0).get("user").getAsString());

        button.performClick();
        assertTrue(AppTestServer.await(() -> "Follow".contentEquals(button.getText())));
        assertEquals(1, server.records("unfollow").size());

        // The backend refuses this id, so the follow-request toast appears and the label stays
        // Follow.
        SsoUtils.setUserId("ghost");
        button.performClick();
        assertTrue(AppTestServer.await(() -> ShownToasts.messages(app).contains(app.getString(R.string.follow_request))));
        assertEquals("Follow", button.getText().toString());

        SsoUtils.setUserId("u4");
        button.performClick();
        assertTrue(AppTestServer.await(() -> "Following".contentEquals(button.getText())));
        // With the server stopped, the unfollow fails: the label keeps Following, one more toast
        // is shown, and the unfollow count stays at one.
        server.stop();
        int toasts = ShownToasts.messages(app).size();
        button.performClick();
        assertTrue(AppTestServer.await(() -> ShownToasts.messages(app).size() > toasts));
        assertEquals("Following", button.getText().toString());
        assertFalse(server.records("unfollow").size() > 1);
    }
}
