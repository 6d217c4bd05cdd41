/*
 * Runs onboarding while no server is listening, then brings one up on the same port and retries.
 * The port is taken from a server that is started and stopped at once, so the app's requests fail
 * at first. The test checks that the languages still show without the server, that a failed
 * registration offers Retry, and that Retry registers once with the app's own client id,
 * handshakes once and opens home.
 */
package app.sample.com.sample.views.onboard;

import static app.sample.com.sample.AppTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.Screens;
import app.sample.com.sample.views.onboard.activity.OnBoardingActivity;

import com.ralnofen.common.helper.preference.AppPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OnboardingRetryTest {

    /**
     * Kept so the server started later listens on the same port the app was set up to call.
     */
    private static int port;

    @BeforeClass
    public static void serverDown() throws Exception {
        BackendServer server = AppTestServer.start();
        port = URI.create(server.baseUrl()).getPort();
        // Stopped before the test runs, so the first registration attempt cannot reach a server.
        server.stop();
    }

    // Offline: the bundled languages show; a registration error shows retry, and retry registers and opens home.
    @Test
    public void registrationErrorShowsRetryAndRetryOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class,
                new Intent(app, OnBoardingActivity.class)).setup().get();
        // The language list shows with no server, so it comes from data bundled with the app.
        assertTrue(await(() -> Screens.texts(activity).contains("ગુજરાતી")));

        Screens.tap(activity, "English");
        assertTrue(await(() -> Screens.texts(activity).contains("Retry")));

        // Started only after Retry is visible, so the first attempt has already failed against a
        // closed port.
        BackendServer server = BackendServer.start(port);
        Screens.tap(activity, "Retry");
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("MimezaHomeOpen", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(1, server.records("onboard").size());
        // The client_id in the single onboard request must equal the one the app keeps in its
        // preferences.
        assertEquals(server.records("onboard").get(0).get("client_id").getAsString(), AppPreferences.getClientId());
        assertEquals(1, server.records("handshake").size());
    }
}
