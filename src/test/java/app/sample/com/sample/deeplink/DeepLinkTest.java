/*
 * Checks that links reaching DeepLinkActivity start the screen each path names, carrying the
 * extras that screen reads. open() first asserts the package manager resolves the link to
 * DeepLinkActivity, builds that activity, waits until it starts something, and returns the started
 * intent. The cases cover video, share, feed, profile, community, tags, category, sign-on, web and
 * an unknown path, then a lifecycle in which the link screen is stopped and started again before
 * resuming.
 */
package app.sample.com.sample.deeplink;

import static app.sample.com.sample.AppTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.views.splash.activities.SplashActivity;

import com.ixterix.view.activity.SignOnActivity;
import com.mimeza.notification.model.entity.WebNavModel;
import com.zalvefen.helpers.SignInFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Every link is built on this host, and open() asserts the manifest maps it to
     * DeepLinkActivity, so it has to be one that activity's filters accept.
     */
    private static final String HOST = "http://api.sample.example/";

    @BeforeClass
    public static void server() throws Exception {
        AppTestServer.start();
    }

    // Each link path opens its screen with the extras that screen reads; an unknown link falls back to splash.
    @Test
    public void linksOpenTheScreensTheirPathsName() throws Exception {
        Intent video = open(view("video/v01"));
        assertEquals("VideoDetailsOpen", video.getAction());
        assertEquals("v01", video.getStringExtra("feedId"));
        assertEquals("v03", open(view("share/video/v03")).getStringExtra("feedId"));
        assertEquals("MimezaHomeOpen", open(view("feed/latest")).getAction());
        // The same routing is reached through a custom action carrying the URL in an extra, not
        // through a VIEW intent's data.
        Intent profile = open(new Intent("MimezaDeepLinkOpen").putExtra("deeplinkurl", HOST + "profile/u2"));
        assertEquals("ProfileOpen", profile.getAction());
        assertEquals("u2", profile.getStringExtra("user_uuid"));
        assertEquals("c-en", open(view("community/c-en")).getStringExtra("community_uuid"));
        Intent tags = open(view("tags/dance"));
        assertEquals("SearchResultOpen", tags.getAction());
        assertEquals("dance", tags.getStringExtra("searchQuery"));
        assertEquals("tags", tags.getStringExtra("searchType"));
        Intent category = open(view("category/Music"));
        assertEquals("SearchResultOpen", category.getAction());
        assertEquals("Music", category.getStringExtra("searchTitle"));
        Intent sso = open(view("sso"));
        assertEquals(SignOnActivity.class.getName(), sso.getComponent().getClassName());
        assertEquals(SignInFlow.DEEPLINK, sso.getSerializableExtra("sing_in_flow"));
        // The web model's JSON is URL-encoded so that its quotes, colons and slashes survive as
        // the value of one query parameter.
        String web = URLEncoder.encode("{\"url\":\"" + HOST + "web/about\",\"title\":\"About\"}", "UTF-8");
        Intent browser = open(view("webItem?webModel=" + web));
        assertEquals("MimezaBrowserOpen", browser.getAction());
        assertEquals(HOST + "web/about", ((WebNavModel) browser.getSerializableExtra("webModel")).getUrl());
        // A path no rule knows still leads somewhere: splash, named by component.
        assertEquals(SplashActivity.class.getName(), open(view("nothing/here")).getComponent().getClassName());

        // a link screen stopped and started again before its link is resolved still opens it
        Application app = RuntimeEnvironment.getApplication();
        // Stopping and starting before resume checks that the pending link is resolved once the
        // activity resumes, not lost with the first stop.
        Robolectric.buildActivity(DeepLinkActivity.class, view("video/v02").setPackage(app.getPackageName()))
                .create().start().stop().start().resume();
        // peek leaves the intent queued; the next line's get takes it, so the queue is empty for
        // later starts.
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("v02", shadowOf(app).getNextStartedActivity().getStringExtra("feedId"));
    }

    private static Intent view(String path) {
        // The path is appended to HOST unchanged, so query strings like the web case's pass
        // through.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(HOST + path));
    }

    private static Intent open(Intent link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Limiting the intent to this package makes resolution ignore other apps' handlers.
        link.setPackage(app.getPackageName());
        assertEquals(DeepLinkActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(DeepLinkActivity.class, link).setup();
        // The link string is the failure message, so a timeout names the link that started
        // nothing.
        assertTrue(link.toString(), await(() -> shadowOf(app).peekNextStartedActivity() != null));
        return shadowOf(app).getNextStartedActivity();
    }
}
