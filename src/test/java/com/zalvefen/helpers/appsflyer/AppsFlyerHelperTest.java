/*
 * Exercises AppsFlyerHelper's attribution handling, with the test itself registered on the Otto
 * bus to record what gets posted. The first test registers the helper's listener, starts the SDK,
 * and calls the listener found by reflection with a conversion map. It then checks the stored
 * referrer, the saved deep link and the two posts in order, and shows that a later install
 * referrer doesn't replace that deep link. The second test feeds install referrer strings only,
 * with no deep link saved beforehand.
 */
package com.zalvefen.helpers.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.squareup.otto.Subscribe;
import com.zalvefen.model.entity.appsflyer.AppsFlyerDeepLinkResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Install attribution: the conversion data AppsFlyer delivers to the registered listener stores
 * its campaign as the install referrer and saves its deep link, each announced on the bus; the
 * Play install referrer's utm_content becomes the saved deep link when none is saved yet.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsFlyerHelperTest {

    private final List<Object> posted = new ArrayList<>();

    @Before
    public void setUp() {
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void conversionDataStoresTheCampaignAndSavesTheDeepLink() throws Exception {
        AppPreferences.setClientId("client-af-1");
        // Registering the listener is what lets the reflective lookup below find the field set.
        AppsFlyerHelper.getInstance().registerConversionListener();
        AppsFlyerHelper.getInstance().initAppsFlyerSdk("sender-1");
        // The test subscribes only around the conversion, and unregisters in finally so a failure
        // can't leave it on the shared bus.
        BusProvider.getBus().register(this);
        try {
            Map<String, String> data = new HashMap<>();
            // The campaign, af_dp and af_sub1 values reappear below as the stored referrer, the
            // deep link and its title.
            data.put("campaign", "diwali_promo");
            data.put("af_dp", "nhcommand://video/v-9");
            data.put("af_sub1", "Festival video");
            conversionListener().a(data);
            // Idling the main looper runs anything queued there before the subscriber is removed,
            // so no post is missed.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            BusProvider.getBus().unregister(this);
        }

        assertEquals("diwali_promo", PreferenceStore.getValue(AppStatePreference.INSTALL_APPSFLYER_REFERRER, ""));
        AppsFlyerDeepLinkResponse saved = AppsFlyerHelper.getDeepLinkResponse();
        assertEquals("nhcommand://video/v-9", saved.getDeepLink());
        assertEquals("Festival video", saved.getTitle());
        // Exactly two posts: the referrer event first, then the deep link response.
        assertEquals(2, posted.size());
        assertTrue(posted.get(0) instanceof AppsFlyerHelper.InstallReferrerAvailableEvent);
        assertEquals("nhcommand://video/v-9", ((AppsFlyerDeepLinkResponse) posted.get(1)).getDeepLink());

        // the deep link from AppsFlyer is kept over the one of the install referrer
        AppsFlyerHelper.handleInstallReferrer("utm_source=ads&utm_content=" + URLEncoder.encode("http://example.com/x", "UTF-8"));
        // The deep link saved from the conversion wins over utm_content from the install referrer.
        assertEquals("nhcommand://video/v-9", AppsFlyerHelper.getDeepLinkResponse().getDeepLink());
    }

    @Test
    public void installReferrerUtmContentBecomesTheSavedDeepLink() throws Exception {
        // A referrer without utm_content saves nothing, so no response exists yet.
        AppsFlyerHelper.handleInstallReferrer("utm_source=google&utm_medium=cpc");
        assertNull(AppsFlyerHelper.getDeepLinkResponse());

        // utm_content is URL-decoded, so the encoded link, query string included, comes back
        // intact as the deep link.
        AppsFlyerHelper.handleInstallReferrer("utm_source=google&utm_content="
                + URLEncoder.encode("nhcommand://profile/u-7?ref=ad", "UTF-8"));
        assertEquals("nhcommand://profile/u-7?ref=ad", AppsFlyerHelper.getDeepLinkResponse().getDeepLink());
    }

    @Subscribe
    public void onInstallReferrer(AppsFlyerHelper.InstallReferrerAvailableEvent event) {
        posted.add(event);
    }

    @Subscribe
    public void onDeepLink(AppsFlyerDeepLinkResponse response) {
        posted.add(response);
    }

    /** The listener the app registered with the AppsFlyer stand-in. */
    private static AppsFlyerConversionListener conversionListener() throws ReflectiveOperationException {
        // The registered listener is read straight from the private conversionListener field.
        Field field = AppsFlyerLib.class.getDeclaredField("conversionListener");
        field.setAccessible(true);
        AppsFlyerConversionListener listener = (AppsFlyerConversionListener) field.get(AppsFlyerLib.c());
        assertTrue("a conversion listener is registered", listener != null);
        return listener;
    }
}
