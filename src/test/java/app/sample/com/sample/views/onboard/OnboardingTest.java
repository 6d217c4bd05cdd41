/*
 * Picks a language on the first-run onboarding screen with the server up and follows the effects.
 * The tap must start home, finish the screen, send one handshake and one language update carrying
 * the picked code, store that code in the app's stores, and mark onboarding done and the first
 * launch over. A second instance then checks the double back press that exits: the first press
 * only shows a toast.
 */
package app.sample.com.sample.views.onboard;

import static app.sample.com.sample.AppTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.Screens;
import app.sample.com.sample.helpers.LaunchHelper;
import app.sample.com.sample.views.onboard.activity.OnBoardingActivity;

import com.ralnofen.common.ShownToasts;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.helper.preference.UserDetailPreference;
import com.ralnofen.dhutil.helper.preference.UserPreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // The server's languages show; a tap stores the pick, handshakes, tells the server and opens home; back twice leaves.
    @Test
    public void pickingALanguageFromTheServerListOpensHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Waits for registration so the screen starts on a registered app and the handshake count
        // checked later is stable.
        assertTrue(await(() -> PreferenceStore.getValue(AppStatePreference.IS_APP_REGISTERED, false)));
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class,
                new Intent(app, OnBoardingActivity.class)).setup().get();
        // This label comes from the server's language list, so its presence shows that list
        // replaced the bundled one.
        assertTrue(await(() -> Screens.texts(activity).contains("हिन्दी वीडियो")));

        Screens.tap(activity, "Hindi");
        // Peeked first so the intent stays queued for getNextStartedActivity on the next line.
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("MimezaHomeOpen", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
        assertEquals(1, server.records("handshake").size());
        // The language update is sent after home starts, so it is awaited, while the handshake
        // count is checked at once.
        assertTrue(await(() -> server.records("setlang").size() == 1));
        assertEquals("hi", server.records("setlang").get(0).get("user_lang").getAsString());
        // The code is kept in two preference stores, and both must read the same value.
        assertEquals("hi", UserPreferenceUtil.getUserLanguage());
        assertEquals("hi", AppPreferences.getSelectedLanguage());
        assertTrue(PreferenceStore.getValue(UserDetailPreference.ON_BOARDING_COMPLETED, false));
        assertFalse(LaunchHelper.isFirstLaunch());

        // Built after onboarding completed and used only for back handling.
        OnBoardingActivity second = Robolectric.buildActivity(OnBoardingActivity.class,
                new Intent(app, OnBoardingActivity.class)).setup().get();
        second.onBackPressed();
        // The first back press only shows the toast and leaves the screen open; the second
        // finishes it.
        assertTrue(await(() -> ShownToasts.messages(app).contains("Press back again to exit")));
        assertFalse(second.isFinishing());
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }
}
