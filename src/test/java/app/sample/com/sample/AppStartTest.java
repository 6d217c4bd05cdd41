/*
 * Checks the app's first start under Robolectric against a BackendServer whose URL is set before
 * the application is created. The one test first reads what the application's start left behind
 * (completion flag, base URL, network context, current model), then uses AppTestServer.await to
 * wait for the background registration and checks it against the server's records. Last, it builds
 * SplashActivity, runs the main looper for two seconds of looper time, and checks which activity
 * the splash started.
 */
package app.sample.com.sample;

import static app.sample.com.sample.AppTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.sample.com.sample.views.onboard.activity.OnBoardingActivity;
import app.sample.com.sample.views.splash.activities.SplashActivity;

import com.mimeza.notification.helper.CurrentModelHolder;
import com.ralnofen.common.helper.common.CommonUrls;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.sdk.network.NetworkSdk;
import com.talmetec.core.AnalyticsAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Server shared by the class; its records are read to check what the app sent during start.
     */
    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        // Must run in @BeforeClass: the server URL property has to be set before Robolectric
        // creates the application, or the app's config would point elsewhere.
        server = AppTestServer.start();
    }

    // First launch: AppController starts every part and registers; splash opens language onboarding.
    @Test
    public void firstLaunchStartsEveryPartRegistersAndSplashOpensOnboarding() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Asserted without await, so the flag must already be set when the application's creation
        // returns.
        assertTrue(PreferenceStore.getValue(AppStatePreference.APP_START_COMPLETED, false));
        // Equality proves the property that AppTestServer.start set reached the app's URL config.
        assertEquals(server.baseUrl(), CommonUrls.getInstance().getBaseUrl());
        assertNotNull(NetworkSdk.getAppContext());
        assertNotNull(CurrentModelHolder.getModel());
        // Registration finishes in the background, so this polls while idling the main looper
        // instead of reading once.
        assertTrue(await(() -> PreferenceStore.getValue(AppStatePreference.IS_APP_REGISTERED, false)));
        // Exactly one onboard request: a second registration during start would fail here, and the
        // client_id it carried must be the one stored locally.
        assertEquals(1, server.records("onboard").size());
        assertEquals(server.records("onboard").get(0).get("client_id").getAsString(), AppPreferences.getClientId());
        // An empty handshake list separates the first-launch path from the one LaterLaunchTest
        // checks.
        assertTrue(server.records("handshake").isEmpty());
        // The analytics agent takes up the client id asynchronously, so this also waits.
        assertTrue(await(() -> AppPreferences.getClientId().equals(AnalyticsAgent.getClientId())));

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances looper time by two seconds, so delayed splash tasks posted within that window
        // run; a later transition would leave no started activity to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
    }
}
