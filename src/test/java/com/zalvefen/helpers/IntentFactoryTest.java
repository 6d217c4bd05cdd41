/*
 * Calls IntentFactory's static builders directly and checks each intent's action, target package,
 * flags and extras, without starting any activity. The first test seeds the signed-in user id and
 * the stored community JSON that the profile builders read. The second covers the two search
 * builders and the two referrer checks. Extra keys are compared as literal strings, so renaming a
 * key on either side fails here.
 */
package com.zalvefen.helpers;

import android.content.Intent;

import com.ralnofen.analytics.referrer.MimezaGenericReferrer;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.utils.SsoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Screen intents carry the action each screen is registered for and the extras it reads
 * (UGCProfileActivity, SignOnActivity, SearchresultActivity / SearchResultFragment, camera and
 * audio listing).
 */
@RunWith(RobolectricTestRunner.class)
public class IntentFactoryTest {

    @Before
    public void setUp() {
        // Set before any builder runs, since preferences used below are reached through this
        // application.
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void profileSignInAndCreationIntentsCarryWhatTheirScreensRead() {
        // ownProfileIntent puts this stored id into user_uuid.
        SsoUtils.setUserId("user-42");
        // As the handshake stores it (UpgradeSettingsApplier).
        PreferenceStore.putString(AppStatePreference.USER_COMMUNITY_RESPONSE.getName(),
                "{\"nav_name\":\"Club\",\"community_uuid\":\"community-9\"}");

        Intent own = IntentFactory.ownProfileIntent();
        assertEquals("ProfileOpen", own.getAction());
        assertEquals("com.mimeza", own.getPackage());
        assertEquals("user-42", own.getStringExtra("user_uuid"));
        // Tested with a bit mask, because other flags may be set as well.
        assertTrue((own.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent community = IntentFactory.communityProfileIntent();
        assertEquals("ProfileOpen", community.getAction());
        assertFalse("community profile, not a user's", community.hasExtra("user_uuid"));
        assertEquals("community-9", community.getStringExtra("community_uuid"));

        // profileIntentForUser uses the id it is given, not the signed-in one.
        assertEquals("user-7", IntentFactory.profileIntentForUser("user-7").getStringExtra("user_uuid"));

        Intent signIn = IntentFactory.signInIntent(SignInFlow.POST);
        assertEquals("MimezaSignOnActivity", signIn.getAction());
        // The request code travels as an int extra as well; the 0 default would show up if the
        // extra were missing.
        assertEquals(1001, signIn.getIntExtra("loginRequestCode", 0));
        assertEquals(SignInFlow.POST, signIn.getSerializableExtra("sing_in_flow"));

        assertEquals("MimezaHomeOpen", IntentFactory.mimezaHomeIntent().getAction());
        assertEquals("MimezaNotificationInbox", IntentFactory.notificationInboxIntent().getAction());
        assertEquals("MimezaExploreActivity", IntentFactory.exploreIntent().getAction());
        Intent camera = IntentFactory.cameraIntent();
        assertEquals("MimezaCameraActivity", camera.getAction());
        assertTrue(camera.getBooleanExtra("clearVideos", false));
        Intent audio = IntentFactory.audioListingIntent();
        assertEquals("MimezaAudioListing", audio.getAction());
        // The audio listing is told, by class name, which activity should receive its result.
        assertEquals("app.sample.com.sample.views.activities.UGCCameraActivity", audio.getStringExtra("resultActivity"));
    }

    @Test
    public void searchIntentsCarryQueryOrDeeplinkAndTheReferrer() {
        PageReferrer referrer = new PageReferrer(MimezaReferrer.EXPLORE);

        // A query search carries the text and its type; the deeplink builder below carries a link
        // and a title instead.
        Intent query = IntentFactory.searchResultIntent("cats", "HASHTAG", referrer);
        assertEquals("SearchResultOpen", query.getAction());
        assertEquals("cats", query.getStringExtra("searchQuery"));
        assertEquals("HASHTAG", query.getStringExtra("searchType"));
        assertEquals(referrer, query.getSerializableExtra("activityReferrer"));

        Intent deeplink = IntentFactory.searchResultWithDeeplinkIntent(
                "http://127.0.0.1/search?tag=dance", "Dance", referrer, "CATEGORY");
        assertEquals("SearchResultOpen", deeplink.getAction());
        assertEquals("http://127.0.0.1/search?tag=dance", deeplink.getStringExtra("searchDeeplink"));
        assertEquals("Dance", deeplink.getStringExtra("searchTitle"));
        assertEquals("CATEGORY", deeplink.getStringExtra("searchType"));

        // Each check accepts only its own generic referrer: a deep link is not taken for a
        // notification tray referrer.
        assertTrue(IntentFactory.isDeeplinkReferrer(new PageReferrer(MimezaGenericReferrer.DEEP_LINK)));
        assertFalse(IntentFactory.isDeeplinkReferrer(referrer));
        assertTrue(IntentFactory.isNotificationTrayReferrer(new PageReferrer(MimezaGenericReferrer.NOTIFICATION)));
        assertFalse(IntentFactory.isNotificationTrayReferrer(new PageReferrer(MimezaGenericReferrer.DEEP_LINK)));
    }
}
