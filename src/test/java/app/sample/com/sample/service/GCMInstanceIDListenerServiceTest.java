/*
 * Checks the push-token path against a stopped and then restarted BackendServer. The test stops
 * the server, listens on the UI bus for a status update carrying an error, triggers a token
 * refresh on the service, and waits for that failure. It then restarts the server on the same port
 * and waits for exactly one notification record holding the stored token and client id. Last, it
 * taps the settings notification toggle and expects a second record with enabled false plus the
 * notifications-off toast.
 */
package app.sample.com.sample.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.mimeza.R;
import com.mimeza.notification.Pushes;
import com.ralnofen.common.ShownToasts;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.statusupdate.StatusUpdateResponse;
import com.squareup.otto.Subscribe;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.List;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.views.setting.activity.UGCSettingActivity;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class GCMInstanceIDListenerServiceTest {

    /**
     * Reassigned when the server is restarted, so later record reads go to the new instance.
     */
    private static BackendServer server;
    /**
     * Set by the bus handler and polled by await; volatile makes the write visible to the polling
     * thread.
     */
    private volatile boolean failed;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    @Subscribe
    public void onStatusUpdate(StatusUpdateResponse response) {
        // The OR latches it: once an update carried an error, later successful updates don't clear
        // it.
        failed |= response.getError() != null;
    }

    // A token refresh registers the device, retrying while the server is down, and stores the
    // token; the settings toggle then tells the server notifications are off.
    @Test
    public void tokenRefreshRegistersTheDeviceAndTheToggleReachesTheServer() throws Exception {
        Pushes.awaitAppStart();
        // The port is taken before stopping, so the restart can reuse it and the app's stored base
        // URL still reaches the server.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        // Registered before the refresh so the first failed attempt's status update is not missed.
        BusProvider.getUiBus().register(this);
        Robolectric.buildService(GCMInstanceIDListenerService.class).create().get().onTokenRefresh();
        // Seeing the error proves a request was tried while the server was down, so the record
        // that follows must come from a retry.
        assertTrue(AppTestServer.await(() -> failed));
        server = BackendServer.start(port);
        // Exactly one record: the attempts made while the server was down leave none behind.
        assertTrue(AppTestServer.await(() -> server.records("notification").size() == 1));
        JsonObject register = server.records("notification").get(0);
        String token = PreferenceStore.getValue(GenericAppStatePreference.GCM_TOKEN, "");
        assertFalse(token.isEmpty());
        assertEquals("register", register.get("action").getAsString());
        // The device id sent is the stored token itself.
        assertEquals(token, register.get("deviceId").getAsString());
        assertEquals(DeviceIdentity.getClientId(), register.get("clientId").getAsString());
        assertEquals("android", register.get("clientType").getAsString());
        assertEquals("true", register.get("enabled").getAsString());

        Activity settings = Robolectric.buildActivity(UGCSettingActivity.class).setup().get();
        settings.findViewById(R.id.toggle_notification).performClick();
        // The toggle turns notifications off; its request arrives as a second record.
        assertTrue(AppTestServer.await(() -> server.records("notification").size() == 2));
        List<JsonObject> records = server.records("notification");
        assertEquals("false", records.get(1).get("enabled").getAsString());
        assertEquals(token, records.get(1).get("deviceId").getAsString());
        assertTrue(ShownToasts.messages(settings).contains(settings.getString(R.string.ham_notification_off)));
    }
}
