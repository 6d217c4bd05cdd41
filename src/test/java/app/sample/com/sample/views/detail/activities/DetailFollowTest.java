/*
 * Uses the toolbar_profile_meta view on the v03 detail screen to follow the video's creator, u2.
 * Signed out, a click must start "MimezaSignOnActivity" with the FOLLOW flow and send nothing.
 * Signed in as u4, a click selects the view at once and posts a follow record, and a second click
 * posts an unfollow and clears the selection. Signed in as u2, the follow fails: a toast with
 * detail_follow_failed appears, the view stays unselected and no new follow record is stored.
 */
package app.sample.com.sample.views.detail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.mimeza.R;
import com.ralnofen.common.ShownToasts;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.utils.SsoUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sample.com.sample.AppTestServer;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DetailFollowTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** Follow and unfollow the creator from the toolbar; sign-on first when signed out; a refusal reverts. */
    @Test
    public void followAndUnfollowTheCreator() throws Exception {
        DetailScreen screen = DetailScreen.open("v03", server.baseUrl() + "feed/latest/");
        assertTrue(screen.awaitPlaying());
        View follow = screen.activity.findViewById(R.id.toolbar_profile_meta);

        follow.performClick();
        Intent signOn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("MimezaSignOnActivity", signOn.getAction());
        assertEquals(SignInFlow.FOLLOW, signOn.getSerializableExtra("sing_in_flow"));
        assertTrue(server.records("follow").isEmpty());

        SsoUtils.setUserId("u4");
        follow.performClick();
        // The view turns selected immediately after the click, before the server record is
        // awaited.
        assertTrue(follow.isSelected());
        assertTrue(AppTestServer.await(() -> server.records("follow").size() == 1));
        JsonObject followed = server.records("follow").get(0);
        assertEquals("u4", followed.get("user").getAsString());
        assertEquals("u2", followed.get("target").getAsString());
        // After a short idle the view must still be selected and its content description must
        // switch to detail_following, so the server's answer kept the state.
        DetailScreen.idle(100);
        assertTrue(follow.isSelected());
        assertEquals(screen.activity.getString(R.string.detail_following), follow.getContentDescription());

        follow.performClick();
        assertTrue(AppTestServer.await(() -> server.records("unfollow").size() == 1));
        assertEquals("u2", server.records("unfollow").get(0).get("target").getAsString());
        DetailScreen.idle(100);
        assertFalse(follow.isSelected());

        // Signing in as u2, the target recorded above, makes the user try to follow themselves,
        // which the test expects to fail.
        SsoUtils.setUserId("u2");
        follow.performClick();
        String failed = screen.activity.getString(R.string.detail_follow_failed);
        assertTrue(AppTestServer.await(() -> ShownToasts.messages(screen.activity).contains(failed)));
        assertFalse(follow.isSelected());
        // Still one follow record, so the refused attempt stored nothing.
        assertEquals(1, server.records("follow").size());
    }
}
