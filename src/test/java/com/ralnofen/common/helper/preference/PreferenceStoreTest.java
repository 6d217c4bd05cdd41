/*
 * Writes a value of every supported type through PreferenceStore and reads each one back. It then
 * opens the backing SharedPreferences files directly to check which file each key landed in. The
 * raw reads show that AppCredentialPreference keys go to appCredentialPreferences and
 * GenericAppStatePreference keys go to appStatePreferences. A plain String key gets a file of its
 * own named after the key.
 */
package com.ralnofen.common.helper.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnofen.common.helper.common.AndroidUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * PreferenceStore reads and writes typed values by PreferenceKey, each key in the preference file
 * its PreferenceType names.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The application is handed to AndroidUtils before any PreferenceStore call.
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void typedValuesAreKeptInTheKeysOwnFile() {
        // absent keys give the default, of every type
        assertEquals("", PreferenceStore.getValue(AppCredentialPreference.CLIENT_ID, ""));
        // Nothing is stored yet, because Robolectric gives each test fresh preference files.
        assertEquals(Integer.valueOf(0), PreferenceStore.getValue(GenericAppStatePreference.APP_LAUNCH_COUNT, 0));
        assertTrue(PreferenceStore.getValue(GenericAppStatePreference.UPDATE_LANGUAGE, true));
        // hasPreference is false for an absent key, even though getValue returned a default for
        // it.
        assertFalse(PreferenceStore.hasPreference(AppCredentialPreference.CLIENT_ID));

        Set<String> options = new HashSet<>(Arrays.asList("com.whatsapp", "com.twitter.android"));
        PreferenceStore.putValue(AppCredentialPreference.CLIENT_ID, "cid-1");
        PreferenceStore.putValue(GenericAppStatePreference.APP_LAUNCH_COUNT, 3);
        PreferenceStore.putValue(GenericAppStatePreference.UPDATE_LANGUAGE, false);
        // Written with putLong but read back through getValue with a Long default.
        PreferenceStore.putLong(GenericAppStatePreference.APP_START_TIME, 1700000000000L);
        PreferenceStore.putValue(GenericAppStatePreference.APP_DATA_CONSUMED, 2.5f);
        PreferenceStore.putValue(GenericAppStatePreference.SHARE_APP_OPTIONS, options);

        assertEquals("cid-1", PreferenceStore.getValue(AppCredentialPreference.CLIENT_ID, ""));
        assertEquals(Integer.valueOf(3), PreferenceStore.getValue(GenericAppStatePreference.APP_LAUNCH_COUNT, 0));
        assertFalse(PreferenceStore.getValue(GenericAppStatePreference.UPDATE_LANGUAGE, true));
        assertEquals(Long.valueOf(1700000000000L), PreferenceStore.getValue(GenericAppStatePreference.APP_START_TIME, 0L));
        assertEquals(Float.valueOf(2.5f), PreferenceStore.getValue(GenericAppStatePreference.APP_DATA_CONSUMED, 0f));
        // The sets are compared by content, so the order in which the stored set returns its
        // entries does not matter.
        assertEquals(options, PreferenceStore.getValue(GenericAppStatePreference.SHARE_APP_OPTIONS, new HashSet<String>()));
        assertTrue(PreferenceStore.hasPreference(AppCredentialPreference.CLIENT_ID));

        // each key lives in the file of its type, and only there
        SharedPreferences credentials = context.getSharedPreferences("appCredentialPreferences", Context.MODE_PRIVATE);
        SharedPreferences appState = context.getSharedPreferences("appStatePreferences", Context.MODE_PRIVATE);
        // The raw key name, clientId, differs from the enum constant's name; the key is stored
        // under that raw name.
        assertEquals("cid-1", credentials.getString("clientId", null));
        assertFalse(appState.contains("clientId"));
        assertEquals(3, appState.getInt("app_launch_count", 0));
        assertFalse(credentials.contains("app_launch_count"));

        // writing only when changed, and removing
        PreferenceStore.putIfChanged(GenericAppStatePreference.APP_LAUNCH_COUNT, 4);
        assertEquals(Integer.valueOf(4), PreferenceStore.getValue(GenericAppStatePreference.APP_LAUNCH_COUNT, 0));
        PreferenceStore.removeValue(AppCredentialPreference.CLIENT_ID);
        assertFalse(PreferenceStore.hasPreference(AppCredentialPreference.CLIENT_ID));
        // After removal the default is returned again.
        assertEquals("", PreferenceStore.getValue(AppCredentialPreference.CLIENT_ID, ""));
    }

    @Test
    public void bareKeysUseAFileNamedAfterTheKey() {
        // A bare String key names both the file and the key inside it.
        PreferenceStore.putString("HANDSHAKE_RESPONSE", "{\"v\":1}");
        PreferenceStore.putBoolean("onboarded", true);

        assertEquals("{\"v\":1}", PreferenceStore.getString("HANDSHAKE_RESPONSE"));
        assertTrue(PreferenceStore.getBoolean("onboarded", false));
        assertEquals("{\"v\":1}", context.getSharedPreferences("HANDSHAKE_RESPONSE", Context.MODE_PRIVATE)
                .getString("HANDSHAKE_RESPONSE", null));

        PreferenceStore.removeValue("HANDSHAKE_RESPONSE");
        // A removed bare key reads as an empty string, not null.
        assertEquals("", PreferenceStore.getString("HANDSHAKE_RESPONSE"));
    }
}
