/*
 * Walks the settings screen from a signed-out start. The profile row first opens sign-on and, once
 * signed in, opens the user's profile. The screen also covers the notifications switch, the update
 * check, rate, share, and log out. install registers fake packages and intent filters, so the rate
 * and share intents resolve and a share target shows up in the picker. Sign-in is set through
 * SsoUtils before the sign-on result is delivered, so the login label changes to Log out; the
 * final tap logs out again.
 */
package app.sample.com.sample.views.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.Screens;

import com.mimeza.R;
import com.ralnofen.common.ShownToasts;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.utils.SsoUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UGCSettingActivityTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** Profile entry or sign-on, notifications toggle, update check, rate, share the app, log in / log out. */
    @Test
    public void settings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a package that handles "market" VIEW intents, so the rate button's intent
        // resolves.
        install("com.android.vending", "Play Store", new IntentFilter(Intent.ACTION_VIEW), "market");
        // Registers a package that receives plain-text SEND intents, so it is listed as a share
        // target.
        install("com.whatsapp", "WhatsApp", new IntentFilter(Intent.ACTION_SEND), null);
        // The stored token is later sent as deviceId with the notification change.
        PreferenceStore.putValue(GenericAppStatePreference.GCM_TOKEN, "token-1");
        UGCSettingActivity activity = Robolectric.buildActivity(UGCSettingActivity.class).setup().get();
        assertTrue(Screens.texts(activity).contains("Settings"));
        TextView login = activity.findViewById(R.id.setting_logout_btn);
        assertEquals("Login", login.getText().toString());

        activity.findViewById(R.id.setting_profile).performClick();
        ShadowActivity.IntentForResult signOn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("MimezaSignOnActivity", signOn.intent.getAction());
        // The profile row starts sign-on with the MENU flow when no user is signed in.
        assertEquals(SignInFlow.MENU, signOn.intent.getSerializableExtra("sing_in_flow"));
        SsoUtils.setUserId("u1");
        shadowOf(activity).receiveResult(signOn.intent, Activity.RESULT_OK, new Intent());
        assertEquals("Log out", login.getText().toString());
        // Signed in now, so the same row opens the user's own profile instead of sign-on.
        activity.findViewById(R.id.setting_profile).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("ProfileOpen", profile.getAction());
        assertEquals("u1", profile.getStringExtra("user_uuid"));

        CompoundButton toggle = activity.findViewById(R.id.toggle_notification);
        // The switch starts on because NOTIFICATION_ENABLED defaults to true.
        assertTrue(toggle.isChecked());
        // Turning the switch off saves the flag, shows a toast, and posts enabled=false with the
        // stored token to the backend.
        toggle.performClick();
        assertFalse(PreferenceStore.getValue(GenericAppStatePreference.NOTIFICATION_ENABLED, true));
        assertTrue(AppTestServer.await(() -> ShownToasts.messages(app).contains("Notifications turned off")));
        assertTrue(AppTestServer.await(() -> !server.records("notification").isEmpty()));
        assertEquals("false", server.records("notification").get(0).get("enabled").getAsString());
        assertEquals("token-1", server.records("notification").get(0).get("deviceId").getAsString());

        activity.findViewById(R.id.setting_check_upgrade).performClick();
        assertTrue(AppTestServer.await(() -> ShownToasts.messages(app).contains(app.getString(R.string.latest_version_app))));

        activity.findViewById(R.id.setting_rate).performClick();
        assertEquals("market://details?id=com.mimeza", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.setting_share_text).performClick();
        // Share first shows an app picker listing labels. Tapping one starts a chooser whose
        // EXTRA_INTENT targets that package and carries the store link.
        Screens.tap(activity, "WhatsApp");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.mimeza"));

        login.performClick();
        assertEquals("Login", login.getText().toString());
        assertFalse(SsoUtils.hasUserId());
        assertTrue(AppTestServer.await(() -> ShownToasts.messages(app).contains("Logged out successfully")));
    }

    /**
     * Installs a package with one activity, packageName + ".Main". A filter with the default
     * category is added, so implicit intents resolve to it. A scheme is matched when one is given;
     * otherwise the filter matches text/plain.
     */
    private static void install(String packageName, String label, IntentFilter filter, String scheme) throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = true;
        packages.installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(component);
        // startActivity only resolves implicit intents to activities whose filters include
        // CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        } else {
            filter.addDataType("text/plain");
        }
        packages.addIntentFilterForActivity(component, filter);
    }
}
