/*
 * Runs one long session on the home screen, from reaching it through splash and onboarding to
 * leaving it. It checks the tabs and the analytics state they set, the drawer's destinations,
 * sign-in before the profile, the double-back exit and the search button. Several home activities
 * are opened from the same home intent because some steps finish the one they run on. Most checks
 * read the application's started-activity queue, so each tap's intent must be consumed before the
 * next. settle() follows each interaction so drawer and pager animations finish. Sign-in goes to
 * the test server, and the OTP is read back from it.
 */
package app.sample.com.sample.views.landing.activities;

import static app.sample.com.sample.Screens.clickable;
import static app.sample.com.sample.views.landing.HomeStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.views.landing.HomeStart;
import app.sample.com.sample.views.onboard.activity.OnBoardingActivity;
import app.sample.com.sample.views.setting.activity.UGCSettingActivity;

import com.ixterix.view.activity.SignOnActivity;
import com.mimeza.R;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppState;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.common.ShownToasts;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.zalvefen.helpers.SignInFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UGCLandingActivityTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // Home from splash with the handshake's tabs; tab tap/swipe; drawer (sign-on first); search; back.
    @Test
    public void homeTabsDrawerSearchAndBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent home = HomeStart.homeIntent();
        assertEquals("MimezaHomeOpen", home.getAction());
        UGCLandingActivity activity = HomeStart.open(home);
        settle(activity);
        TabLayout tabs = activity.findViewById(R.id.feed_tab_lyt);
        // The four tabs are the handshake's feeds, in the order the server sends them.
        assertEquals(4, tabs.getTabCount());
        String[] names = {"For You", "Latest", "Trending", "#dance"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.cv_more_category).getVisibility());

        // Tapping Latest moves the pager to index 1 and records CLICK; the page referrer names the
        // tab just left, For You.
        clickable(tabs, "Latest").performClick();
        settle(activity);
        ViewPager pager = activity.findViewById(R.id.feed_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(MimezaAnalyticsUserAction.CLICK, MimezaAnalyticsAppState.getInstance().getUserAction());
        assertEquals("For You", activity.getPageReferrer().getId());
        assertEquals(MimezaAnalyticsUserAction.CLICK, activity.getPageReferrer().getReferrerAction());
        // Setting the item in code counts as a swipe, and the referrer becomes Latest, the page
        // just left.
        pager.setCurrentItem(2);
        settle(activity);
        assertEquals(MimezaAnalyticsUserAction.SWIPE, MimezaAnalyticsAppState.getInstance().getUserAction());
        assertEquals("Latest", activity.getPageReferrer().getId());
        assertEquals(MimezaAnalyticsUserAction.SWIPE, activity.getPageReferrer().getReferrerAction());
        pager.setCurrentItem(3);
        settle(activity);
        assertEquals(MimezaAnalyticsUserAction.SWIPE, MimezaAnalyticsAppState.getInstance().getUserAction());
        // Tapping after swipes checks that the action switches back to CLICK.
        clickable(tabs, "Latest").performClick();
        settle(activity);
        assertEquals(MimezaAnalyticsUserAction.CLICK, MimezaAnalyticsAppState.getInstance().getUserAction());

        // The drawer is taken as the navigation view's parent, so the cast holds only while the
        // view sits directly inside the DrawerLayout.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.nav_view).getParent();
        activity.findViewById(R.id.app_setting).performClick();
        settle(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open closes the drawer and leaves the screen open.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("MimezaExploreActivity", drawerItem(activity, "Explore").getAction());
        // Each drawer item is expected to close the drawer as it starts its screen.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("MimezaNotificationInbox", drawerItem(activity, "Notifications").getAction());
        Intent settings = drawerItem(activity, "Settings");
        assertEquals(UGCSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(SignInFlow.MENU, settings.getSerializableExtra("sing_in_flow"));
        Intent language = drawerItem(activity, "Language (English)");
        assertEquals(OnBoardingActivity.class.getName(), language.getComponent().getClassName());
        assertTrue(language.getBooleanExtra("isLaunchFromSetting", false));
        // Profile is opened by hand here, not through drawerItem, because while signed out it
        // starts sign-on for a result, and that intent goes to the activity's for-result queue.
        activity.findViewById(R.id.app_setting).performClick();
        settle(activity);
        clickable(activity.findViewById(R.id.nav_view), "Profile").performClick();
        settle(activity);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("MimezaSignOnActivity", signIn.intent.getAction());
        assertEquals(1001, signIn.requestCode);
        // Sign-on is opened on a copy of the intent. The server creates an OTP for 9876500001, and
        // the test reads it back from the server.
        SignOnActivity signOn = Robolectric.buildActivity(SignOnActivity.class, new Intent(signIn.intent)).setup().get();
        ((EditText) signOn.findViewById(R.id.mob_number_etv)).setText("9876500001");
        signOn.findViewById(R.id.mob_submit_button).performClick();
        assertTrue(AppTestServer.await(() -> server.otpFor("9876500001") != null));
        ((EditText) signOn.findViewById(R.id.otp_number)).setText(server.otpFor("9876500001"));
        signOn.findViewById(R.id.otp_submit).performClick();
        assertTrue(AppTestServer.await(signOn::isFinishing));
        // Passing sign-on's result back to home finishes the profile tap: home starts the profile
        // for u1 and finishes itself.
        shadowOf(activity).receiveResult(signIn.intent, shadowOf(signOn).getResultCode(), shadowOf(signOn).getResultIntent());
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals("ProfileOpen", profile.getAction());
        assertEquals("u1", profile.getStringExtra("user_uuid"));
        assertTrue(activity.isFinishing());

        // A new home is opened because the previous one finished; once signed in, Profile goes
        // straight to the profile screen.
        UGCLandingActivity exit = HomeStart.open(home);
        assertEquals("ProfileOpen", drawerItem(exit, "Profile").getAction());
        // The first back shows the toast. After the wait below resets the count to 0, the next
        // back counts as a first press again, so only the third press exits.
        exit.onBackPressed();
        settle(exit);
        assertTrue(ShownToasts.messages(app).contains("Press back again to exit"));
        assertTrue(AppTestServer.await(() -> exit.backPressCount == 0)); // the app's 3 s reset of the back press
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
        // A double-back exit records NORMAL_EXIT as the exit status.
        assertEquals("NORMAL_EXIT", PreferenceStore.getValue(GenericAppStatePreference.APP_EXIT_STATUS, ""));

        UGCLandingActivity again = HomeStart.open(home);
        // The search button opens explore and finishes home.
        again.findViewById(R.id.fabSearchButton).performClick();
        assertEquals("MimezaExploreActivity", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(again.isFinishing());
    }

    /**
     * Opens the drawer through the settings button, taps the item with this title and returns the
     * next intent from the application queue; null if the item started nothing.
     */
    private static Intent drawerItem(UGCLandingActivity activity, String title) throws Exception {
        activity.findViewById(R.id.app_setting).performClick();
        settle(activity);
        clickable(activity.findViewById(R.id.nav_view), title).performClick();
        settle(activity);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
