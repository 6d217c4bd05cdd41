/*
 * Builds CurrentClientInfo with CurrentClientInfoHelper for two cases and checks the JSON tree
 * that Gson makes of it. For a new install it checks the install type, a referrer built from the
 * config's utm source or from the device manufacturer, the version block and the unique
 * identifier, and that no counters or reinstall flag are present. For a registered upgrade user,
 * whose state is seeded in PreferenceStore, it checks the launch and story counts, the reinstall
 * and edition flags, the stored referrer, and that no install type is present. Checking the
 * serialized tree ties the test to the field names as they are sent.
 */
package com.ralnofen.dhutil.helper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.config.CommonConfig;
import com.ralnofen.common.helper.config.CommonConfigBuilder;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.preference.AppCredentialPreference;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.identifier.UniqueIdentifier;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.helper.preference.UserDetailPreference;
import com.ralnofen.dhutil.model.entity.status.CurrentClientInfo;
import com.ralnofen.dhutil.model.entity.status.Version;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The body of the registration (/onboard/) and handshake (/handshake/) calls, built as
 * AppRegistrationHandler and HandshakeManager build it, as Gson sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentClientInfoHelperTest {

    @Before
    public void setUp() {
        // The application is set before anything reads preferences or config.
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        // Builds the config only when none exists, so the utm source read below is whatever the
        // first build in this JVM set.
        if (CommonConfig.getInstance() == null) {
            // As AppController builds it (the config keeps its first build per JVM).
            new CommonConfigBuilder().setUtmSource("SampleHome").setAppVersion("1.2.6").build();
        }
    }

    @Test
    public void registrationOfANewInstall() {
        Version version = new Version();
        version.setAppBarIconsVersion("3");

        CurrentClientInfo info = CurrentClientInfoHelper.createClientInfo(RuntimeEnvironment.getApplication(),
                false, true, version);
        UniqueIdentifier local = DeviceIdentity.getUniqueIdentifier();
        CurrentClientInfoHelper.updateUniqueIdentifier(info, "", local);
        JsonObject body = json(info);

        assertEquals("com.mimeza", body.get("packageName").getAsString());
        assertEquals("NEW", body.get("appInstallType").getAsString());
        // The expected value is built from the config rather than written out, so it holds
        // whichever test built the config first.
        assertEquals("utm_source=" + CommonConfig.getInstance().getUtmSource(), body.get("installReferrer").getAsString());
        assertEquals("png,jpg,webp", body.get("supportedImageFormats").getAsString());
        assertFalse(body.get("sendInitialDetails").getAsBoolean());
        assertEquals("3", body.getAsJsonObject("version").get("appBarIconsVersion").getAsString());
        // The identifier is compared as Gson serializes it, so every field must match, not just
        // the object reference.
        assertEquals(new Gson().toJsonTree(local), body.get("uniqueIdentifier"));
        assertTrue(body.has("clientInfo"));
        // Gson leaves out null fields by default, so a missing key means the field was never set.
        assertFalse("no counts asked for", body.has("launchCount"));
        assertFalse("a new install is no reinstall", body.has("reinstall"));

        // Once a manufacturer is set, the referrer follows the manufacturer's name in lower case
        // instead of the config's utm source.
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals("utm_source=xiaomi", json(CurrentClientInfoHelper.createClientInfo(
                RuntimeEnvironment.getApplication(), false, true, version)).get("installReferrer").getAsString());
    }

    @Test
    public void handshakeOfARegisteredUpgradeUser() {
        // Marks the install as already reported and sets the edition and reinstall flags that the
        // body must echo.
        PreferenceStore.putValue(AppStatePreference.IS_APP_INSTALL_SENT, true);
        PreferenceStore.putValue(AppStatePreference.TO_SEND_EDITION_CONFIRMATION, true);
        PreferenceStore.putValue(AppStatePreference.IS_DH_2_DH_REINSTALL, true);
        PreferenceStore.putValue(AppCredentialPreference.INSTALL_REFERRER, "utm_source=google-play&utm_medium=organic");
        PreferenceStore.putValue(GenericAppStatePreference.NEWS_HOME_LAUNCH_COUNT, 5);
        PreferenceStore.putValue(UserDetailPreference.HEADLINES_STORY_VIEW_COUNT, 12);

        // HandshakeManager: counts for an upgrade user, initial details on a forced refresh.
        JsonObject body = json(CurrentClientInfoHelper.createClientInfo(RuntimeEnvironment.getApplication(),
                true, true, false, null));

        // The counts come straight from the values seeded above: 5 launches and 12 story views.
        assertEquals(5, body.get("launchCount").getAsInt());
        assertEquals(12, body.get("storyViewCount").getAsInt());
        assertTrue(body.get("reinstall").getAsBoolean());
        assertTrue(body.get("sendInitialDetails").getAsBoolean());
        assertTrue(body.get("sendEditionConfirmation").getAsBoolean());
        // The stored referrer is sent unchanged rather than rebuilt from the utm source.
        assertEquals("utm_source=google-play&utm_medium=organic", body.get("installReferrer").getAsString());
        // Follows from IS_APP_INSTALL_SENT being true.
        assertFalse("install already reported", body.has("appInstallType"));
    }

    private static JsonObject json(CurrentClientInfo info) {
        // Default Gson, as sent, so null fields are absent from the tree.
        return new Gson().toJsonTree(info).getAsJsonObject();
    }
}
