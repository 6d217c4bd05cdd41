/*
 * Puts an NHTabView into a live Robolectric activity and checks it by clicking its tabs. setUp
 * installs two language assets with "hi" selected, because the community tab's icon depends on the
 * selected language, and then attaches a fresh bar to the activity's content. tearDown clears the
 * assets so other tests don't inherit them. Each test first tells the bar its current section,
 * which decides the marked icon and which tab does nothing. It then reads the started intents, the
 * bus events and whether the activity is finishing.
 */
package com.zalvefen.customview;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.zalvefen.model.entity.LanguageAsset;
import com.squareup.otto.Subscribe;
import com.zalvefen.R;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.model.entity.AppSection;
import com.zalvefen.model.entity.BottomBarClicked;
import com.zalvefen.model.entity.MimezaPostCreationFlow;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.activity.BaseScreenTestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bottom bar as the app's screens use it: in a screen's layout, told its section and referrer.
 */
@RunWith(RobolectricTestRunner.class)
public class NHTabViewTest {

    /**
     * Both are rebuilt in setUp, so each test starts with an unclicked bar in a new activity.
     */
    private BaseScreenTestActivity activity;
    private NHTabView tabs;

    @Before
    public void setUp() {
        // Set before anything reads resources or preferences through the static application.
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        // As AppController does at start: the onboarding languages, with the one the user picked.
        List<LanguageAsset> languages = JsonUtils.fromJson(
                "[{\"code\":\"en\",\"primaryColor\":\"#1565C0\"},{\"code\":\"hi\",\"primaryColor\":\"#E53935\"}]",
                new TypeToken<List<LanguageAsset>>() { }.getType());
        // With "hi" selected the community tab shows its _hi icons, as the first test asserts.
        LanguageThemeHelper.setLanguageAssets(languages, "hi");
        activity = Robolectric.buildActivity(BaseScreenTestActivity.class).setup().get();
        // Attached to the content view so findViewById on the activity reaches the bar's children.
        tabs = new NHTabView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(tabs);
    }

    @After
    public void tearDown() {
        LanguageThemeHelper.clearLanguageAssets();
    }

    @Test
    public void tabsSwitchSectionsAndTheCurrentOneIsMarked() {
        // In the inbox section only the second tab shows its active icon; the other three stay
        // inactive.
        tabs.setCurrentSectionId(AppSection.NOTIFICATIONINBOX);
        assertEquals(R.drawable.vector_home_nav_bar, iconOf(R.id.first_tab_icon));
        assertEquals(R.drawable.vector_notification_nav_bar_active, iconOf(R.id.second_tab_icon));
        assertEquals(R.drawable.vector_profile_nav_bar, iconOf(R.id.fourth_tab_icon));
        assertEquals(R.drawable.community_nav_icon_inactive_hi, iconOf(R.id.third_tab_icon));
        // Switching sections swaps two icons at once: the inbox loses its active icon and
        // community gains one.
        tabs.setCurrentSectionId(AppSection.COMMUNITY);
        assertEquals(R.drawable.vector_notification_nav_bar, iconOf(R.id.second_tab_icon));
        assertEquals(R.drawable.community_nav_icon_active_hi, iconOf(R.id.third_tab_icon));
        tabs.setCurrentSectionId(AppSection.NOTIFICATIONINBOX);
        PageReferrer referrer = new PageReferrer(MimezaReferrer.HOME);
        // The referrer set here is passed on in the home intent's activityReferrer extra.
        tabs.setCurrentPageReferrer(referrer);
        List<BottomBarClicked> clicks = new ArrayList<>();
        // An anonymous Otto subscriber collects BottomBarClicked posts; it is unregistered in
        // finally so a failing assertion can't leave it on the shared bus.
        Object listener = new Object() {
            @Subscribe
            public void onBottomBarClicked(BottomBarClicked event) {
                clicks.add(event);
            }
        };
        BusProvider.getBus().register(listener);
        try {
            // The current section's tab does nothing.
            activity.findViewById(R.id.second_tab_layout).performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(clicks.isEmpty());

            // Clicking home from the inbox starts the home screen and posts one click event.
            activity.findViewById(R.id.first_tab_layout).performClick();
        } finally {
            BusProvider.getBus().unregister(listener);
        }

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("MimezaHomeOpen", home.getAction());
        assertEquals(activity.getPackageName(), home.getPackage());
        assertEquals(referrer, home.getSerializableExtra("activityReferrer"));
        assertTrue("the bar's screen leaves the back stack", activity.isFinishing());
        // Exactly one event, because the earlier click on the current tab posted none.
        assertEquals(1, clicks.size());
    }

    @Test
    public void profileAsksToSignInWhenSignedOutAndOpensOwnProfileWhenSignedIn() {
        tabs.setCurrentSectionId(AppSection.HOME);
        // An empty user id counts as signed out, so the profile tab starts sign-in for a result
        // instead of opening a profile.
        SsoUtils.setUserId("");

        activity.findViewById(R.id.fourth_tab_layout).performClick();

        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, signIn.requestCode);
        assertEquals("MimezaSignOnActivity", signIn.intent.getAction());
        assertEquals(SignInFlow.BOTTOM_BAR, signIn.intent.getSerializableExtra("sing_in_flow"));
        // Unlike a section switch, starting sign-in leaves the bar's screen open.
        assertFalse(activity.isFinishing());

        // With a user id set, the same tab opens that user's own profile and finishes the screen.
        SsoUtils.setUserId("user-7");
        activity.findViewById(R.id.fourth_tab_layout).performClick();

        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("ProfileOpen", profile.getAction());
        assertEquals("user-7", profile.getStringExtra("user_uuid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createButtonStartsTheVideoFlow() {
        tabs.setCurrentSectionId(AppSection.HOME);
        List<MimezaPostCreationFlow> flows = new ArrayList<>();
        // The listener receives the creation flow the button picks before the listing opens.
        tabs.setListener(flows::add);

        activity.findViewById(R.id.video_creation_button).performClick();

        assertEquals(1, flows.size());
        assertEquals(MimezaPostCreationFlow.UPLOAD_VIDEO_FLOW, flows.get(0));
        Intent videos = shadowOf(activity).getNextStartedActivity();
        assertEquals("MimezaVideoListing", videos.getAction());
        assertEquals(activity.getPackageName(), videos.getPackage());
        // Opening the video listing keeps the current screen, unlike a tab switch.
        assertFalse(activity.isFinishing());
    }

    private int iconOf(int id) {
        ImageView icon = activity.findViewById(id);
        // Compares resource ids rather than drawables, using the shadow's record of the id each
        // drawable was created from.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
