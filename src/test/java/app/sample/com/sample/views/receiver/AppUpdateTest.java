/*
 * Checks two receiver paths at app start. The first is the install registration the app sends by
 * itself, which carries the install source and the client id. The second is AppUpdateReceiver's
 * handling of a package-replaced broadcast. The test marks first launch as done before each
 * broadcast, so any later first-launch state comes from the receiver. Before onboarding is
 * completed, an update resets first launch and sends no handshake. After it is completed, an
 * update triggers a handshake and leaves first launch done.
 */
package app.sample.com.sample.views.receiver;

import static app.sample.com.sample.AppTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.helpers.LaunchHelper;

import com.google.gson.JsonObject;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.AppInstallType;
import com.ralnofen.dhutil.helper.preference.UserDetailPreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // Registration at app start sends the install source; an update before onboarding means first launch again, after it a handshake.
    @Test
    public void installIsReportedAndAnUpdateHandshakesOnlyAfterOnboarding() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing in the test starts the registration; it comes from app start, so the test only
        // waits for it.
        assertTrue(await(() -> !server.records("install").isEmpty()));
        JsonObject install = server.records("install").get(0);
        assertTrue(install.get("path").getAsString().endsWith("/install/firebase"));
        assertEquals("utm_source=SampleHome", install.get("referrer").getAsString());
        assertEquals(AppPreferences.getClientId(), install.get("clientId").getAsString());

        Intent replaced = new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName());
        // The manifest must route this broadcast to AppUpdateReceiver, which the package manager
        // query confirms before the receiver is called directly.
        assertEquals(AppUpdateReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(replaced, 0).get(0).activityInfo.name);
        // Marking first launch done first means isFirstLaunch() turning true afterwards can only
        // come from the receiver.
        LaunchHelper.markFirstLaunchDone();
        new AppUpdateReceiver().onReceive(app, replaced);
        assertTrue(LaunchHelper.isFirstLaunch());
        assertEquals(AppInstallType.UPGRADE, AppPreferences.getAppInstallType());
        // Before onboarding no handshake is sent; the update is treated as a fresh first launch
        // with install type UPGRADE.
        assertTrue(server.records("handshake").isEmpty());

        // With onboarding marked completed, the same broadcast takes the handshake path instead.
        PreferenceStore.putValue(UserDetailPreference.ON_BOARDING_COMPLETED, true);
        LaunchHelper.markFirstLaunchDone();
        new AppUpdateReceiver().onReceive(app, replaced);
        assertTrue(await(() -> !server.records("handshake").isEmpty()));
        assertTrue(!LaunchHelper.isFirstLaunch());
    }
}
