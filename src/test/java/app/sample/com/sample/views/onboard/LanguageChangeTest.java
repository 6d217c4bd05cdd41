/*
 * Opens the onboarding screen the way the settings entry does (isLaunchFromSetting set) two times
 * in a row. The first time it checks that the current language carries the selection mark and that
 * picking it again only closes the screen. The second time it picks another language, which starts
 * home, stores the new language and reports it to the server without another handshake. It waits
 * for registration first, so the server's handshake record already exists when it is counted.
 */
package app.sample.com.sample.views.onboard;

import static app.sample.com.sample.AppTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.Screens;
import app.sample.com.sample.views.onboard.activity.OnBoardingActivity;

import com.mimeza.R;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.helper.preference.UserPreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LanguageChangeTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // From the drawer's language entry the current language is marked; it closes the screen, another one switches.
    @Test
    public void currentLanguageIsMarkedAndAnotherOneSwitches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Waits for registration to finish, so the handshake count checked later is not still
        // changing.
        assertTrue(await(() -> PreferenceStore.getValue(AppStatePreference.IS_APP_REGISTERED, false)));
        // Sets the current language so that the English row is the one marked.
        UserPreferenceUtil.setUserLanguage("en");

        Activity same = open(app);
        assertEquals(View.VISIBLE, Screens.clickable(same, "English").findViewById(R.id.selectMark).getVisibility());
        assertEquals(View.GONE, Screens.clickable(same, "Hindi").findViewById(R.id.selectMark).getVisibility());
        Screens.tap(same, "English");
        assertTrue(same.isFinishing());
        // Null means picking the current language started no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());

        Activity other = open(app);
        Screens.tap(other, "Hindi");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        assertTrue(await(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("MimezaHomeOpen", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("hi", UserPreferenceUtil.getUserLanguage());
        // The count stays at one: switching the language sends no new handshake.
        assertEquals(1, server.records("handshake").size());
        assertTrue(await(() -> server.records("setlang").size() == 1));
    }

    /**
     * Builds the activity through its full setup lifecycle, then waits for the English label,
     * because the language list fills in asynchronously.
     */
    private static Activity open(Application app) throws Exception {
        Intent intent = new Intent(app, OnBoardingActivity.class).putExtra("isLaunchFromSetting", true);
        Activity activity = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();
        assertTrue(await(() -> Screens.texts(activity).contains("English")));
        return activity;
    }
}
