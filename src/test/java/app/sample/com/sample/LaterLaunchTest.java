/*
 * Checks a returning device's start. The application subclass writes first-launch-done, registered
 * and onboarded flags before AppController's own onCreate, so the start takes the handshake path.
 * The test then waits for a handshake record, confirms no onboard record, and runs SplashActivity.
 * It expects the splash to open home by intent action and to fetch the language list, storing an
 * onBoardVersion string.
 */
package app.sample.com.sample;

import static app.sample.com.sample.AppTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.sample.com.sample.views.splash.activities.SplashActivity;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.helper.preference.UserDetailPreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;

/**
 * Replaces the manifest's application with the subclass below, so the preset preferences exist
 * before the app's start logic runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LaterLaunchTest.OnboardedDevice.class)
public class LaterLaunchTest {

    /** The app on a device that finished onboarding in an earlier run. */
    public static class OnboardedDevice extends AppController {
        @Override
        public void onCreate() {
            // Set before the preference writes below, which all precede super.onCreate(): the
            // start logic reads these values, and without them it would register as on a first
            // launch.
            AndroidUtils.setApplication(this);
            PreferenceStore.putValue(AppStatePreference.APP_FIRST_LAUNCH, false);
            PreferenceStore.putValue(AppStatePreference.IS_APP_REGISTERED, true);
            PreferenceStore.putValue(UserDetailPreference.ON_BOARDING_COMPLETED, true);
            super.onCreate();
        }
    }

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // Later launch: AppController handshakes instead of registering; splash refreshes languages and opens home.
    @Test
    public void laterLaunchHandshakesAndSplashOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PreferenceStore.getValue(AppStatePreference.APP_START_COMPLETED, false));
        // The handshake is sent in the background; waiting for at least one record rather than an
        // exact count.
        assertTrue(await(() -> !server.records("handshake").isEmpty()));
        // No onboard request at all, the opposite of AppStartTest's single one.
        assertTrue(server.records("onboard").isEmpty());

        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Home is started by an implicit action, so the action string is compared, not a component
        // class.
        assertEquals("MimezaHomeOpen", shadowOf(app).getNextStartedActivity().getAction());
        // The version string is stored only after the language refresh completes, so its turning
        // non-empty marks that refresh as done.
        assertTrue(await(() -> !PreferenceStore.getString("onBoardVersion", "").isEmpty()));
        // Request lines have the form "METHOD path", so the prefix matches any GET under
        // /langlist/.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /langlist/")));
    }
}
