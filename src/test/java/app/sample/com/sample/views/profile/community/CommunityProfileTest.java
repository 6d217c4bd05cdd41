/*
 * Signs a user in, then opens a community page from a ProfileOpen intent that carries
 * community_uuid. It checks the header texts, the images, and that the background image was
 * fetched. The videos-count bubble must take the default colour of the community language. The
 * post list loads ten items, and scrolling to the last one fetches the next page. Follow and
 * unfollow then run straight away, because a user is already signed in.
 */
package app.sample.com.sample.views.profile.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.Screens;
import app.sample.com.sample.views.profile.ProfileScreens;
import app.sample.com.sample.views.profile.activity.UGCProfileActivity;

import com.mimeza.R;
import com.zalvefen.helpers.LanguageThemeHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityProfileTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** A community page, its posts page by page, follow and unfollow. */
    @Test
    public void communityPage() throws Exception {
        // Signing in first means the follow tap below goes straight to the backend instead of
        // opening sign-on.
        ProfileScreens.signIn(server, "u4", "9876500004");
        Intent intent = new Intent("ProfileOpen").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("community_uuid", "c-en");
        UGCProfileActivity activity = Robolectric.buildActivity(UGCProfileActivity.class, intent).setup().get();
        assertTrue(AppTestServer.await(() -> Screens.texts(activity).contains("Mimeza English")));
        assertTrue(Screens.texts(activity).containsAll(Arrays.asList("Short videos in English", "Follow",
                "VIDEOS", "11", "FOLLOWERS", "2")));
        assertNotNull(((ImageView) activity.findViewById(R.id.community_pic_view)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.community_bg_imageview)).getDrawable());
        assertTrue(server.requests().contains("GET /media/img/c-en-background.png"));
        // The count bubble's background is a GradientDrawable tinted with the default colour for
        // "en".
        GradientDrawable bubble = (GradientDrawable) Screens.find(activity, "11").getBackground();
        assertEquals(LanguageThemeHelper.getDefaultColorForLanguage("en"), bubble.getColor().getDefaultColor());

        // The first page holds ten posts, although the header says 11.
        assertTrue(AppTestServer.await(() -> ProfileScreens.feedList(activity, 0) != null
                && ProfileScreens.feedList(activity, 0).getAdapter().getItemCount() == 10));
        RecyclerView posts = ProfileScreens.feedList(activity, 0);
        // Scrolling to the tenth post (index 9) makes the list request the next page, which brings
        // the total to 11.
        posts.scrollToPosition(9);
        assertTrue(AppTestServer.await(() -> posts.getAdapter().getItemCount() == 11));

        TextView follow = activity.findViewById(R.id.community_follow_button);
        follow.performClick();
        assertTrue(AppTestServer.await(() -> "Following".contentEquals(follow.getText())));
        // The server is shared by the class, so get(0) is the only follow this test sent. The
        // target is the community id, not a user id.
        assertEquals("c-en", server.records("follow").get(0).get("target").getAsString());
        assertEquals("u4", server.records("follow").get(0).get("user").getAsString());
        follow.performClick();
        assertTrue(AppTestServer.await(() -> "Follow".contentEquals(follow.getText())));
        assertEquals(1, server.records("unfollow").size());
    }
}
