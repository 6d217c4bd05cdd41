/*
 * Logs four kinds of events through AnalyticsClient and checks the fields that reach the beacon
 * server: section, topic, client id, app attribution and referrer fields. Each event carries MARK
 * as its load time, so find picks this test's records out of the shared server's log. APP_START is
 * logged before the client id is set, and the test still expects it to arrive. The dev event is
 * expected never to reach the beacon.
 */
package com.ralnofen.analytics.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppState;
import com.ralnofen.analytics.entity.MimezaAnalyticsDevEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.analytics.referrer.MimezaGenericReferrer;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.SharedServerRule;
import com.ralnofen.common.helper.info.DeviceIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsClientTest {

    /**
     * Tag carried as LOAD_TIME in every event here; find matches on it.
     */
    private static final String MARK = "lower-layer-analytics";

    @Test
    public void eventsCarryAppStateAndReferrersToTheBeaconServerOnceClientIdIsSet() throws Exception {
        BackendServer server = SharedServerRule.start();
        // The client must be initialized before any event is logged.
        AnalyticsClient.initialize(RuntimeEnvironment.getApplication(), DeviceIdentity.getClientInfo());
        // The referrer is set twice, once with a generic referrer and once with an id string;
        // APP_START must show both, as deep_link and link-7.
        MimezaAnalyticsAppState.getInstance()
                .setAppLaunchReferrer(MimezaGenericReferrer.DEEP_LINK).setAppLaunchReferrer("link-7")
                .setUserAction(MimezaAnalyticsUserAction.SWIPE)
                .setEventSection(MimezaAnalyticsEventSection.MIMEZA_HOME);
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        params.put(MimezaAnalyticsAppEventParam.LOAD_TIME, MARK);

        // Logged before setClientId; the test still expects this event at the beacon.
        AnalyticsClient.logEvent(MimezaAnalyticsAppEvent.APP_START, null, params);
        AnalyticsClient.setClientId("client-lower-layer");
        // The page referrer gives referrer and referrer id, its extra map adds tab, and the
        // referrer action still comes from the app state.
        AnalyticsClient.logActionEvent(MimezaAnalyticsAppEvent.EXPLOREBUTTON_CLICK, MimezaAnalyticsEventSection.MIMEZA_EXPLORE,
                params, Collections.<String, Object>singletonMap("tab", "trending"),
                new PageReferrer(MimezaGenericReferrer.ORGANIC, "tab-1"));
        // This referrer carries its own CLICK action, so the event takes that action in place of
        // the app state's SWIPE.
        AnalyticsClient.logWithReferrer(MimezaAnalyticsAppEvent.NOTIFICATION_ACTION, MimezaAnalyticsEventSection.MIMEZA_NOTIFICATION,
                params, new PageReferrer(MimezaGenericReferrer.NOTIFICATION, "n-9", null, MimezaAnalyticsUserAction.CLICK));
        AnalyticsClient.logDevEvent(MimezaAnalyticsDevEvent.DEV_CUSTOM_ERROR, MimezaAnalyticsEventSection.MIMEZA_APP, params);
        // Passes logged events to the beacon queue; sending happens later, hence the wait that
        // follows.
        AnalyticsClient.flush();

        // The engine's reaper sends the stored batches every 15 s.
        assertTrue("events reach the beacon", SharedServerRule.await(
                () -> find(server, "APP_START") != null && find(server, "EXPLOREBUTTON_CLICK") != null
                        && find(server, "NOTIFICATION_ACTION") != null));

        // Each lookup returns the first record that has the name and carries MARK.
        JsonObject start = find(server, "APP_START");
        assertEquals("mimeza_home", start.get("event_section").getAsString());
        assertEquals("analytics-events-sample", start.get("topic").getAsString());
        JsonObject props = start.getAsJsonObject("properties");
        assertEquals("deep_link", props.get("event_attribution").getAsString());
        assertEquals("link-7", props.get("event_attribution_id").getAsString());
        assertEquals("1.2.6", props.get("user_app_ver").getAsString());
        assertEquals("SWIPE", props.get("referrer_action").getAsString());

        JsonObject click = find(server, "EXPLOREBUTTON_CLICK");
        assertEquals("client-lower-layer", click.get("client_id").getAsString());
        assertEquals("mimeza_explore", click.get("event_section").getAsString());
        props = click.getAsJsonObject("properties");
        assertEquals("organic", props.get("referrer").getAsString());
        assertEquals("tab-1", props.get("referrer_id").getAsString());
        assertEquals("SWIPE", props.get("referrer_action").getAsString());
        assertEquals("trending", props.get("tab").getAsString());

        // logWithReferrer: the referrer fields, not the app state
        props = find(server, "NOTIFICATION_ACTION").getAsJsonObject("properties");
        assertEquals("notification", props.get("referrer").getAsString());
        assertEquals("n-9", props.get("referrer_id").getAsString());
        assertEquals("CLICK", props.get("referrer_action").getAsString());
        // The app-state attribution is left out of events logged this way.
        assertFalse(props.has("event_attribution"));

        // Checked only after the other three have arrived, so this absence is not just a delay.
        assertEquals(null, find(server, "DEV_CUSTOM_ERROR"));
        // Runs main-thread tasks still queued by the client before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The beacon record of this test's event of that name, or null. */
    private static JsonObject find(BackendServer server, String eventName) {
        // Records without properties or without a matching load_time are skipped, so events from
        // other tests are ignored.
        for (JsonObject event : server.records("beacon")) {
            JsonObject props = event.getAsJsonObject("properties");
            if (eventName.equals(event.get("event_name").getAsString()) && props != null
                    && props.has("load_time") && MARK.equals(props.get("load_time").getAsString())) {
                return event;
            }
        }
        // No matching record yet; the await above polls until one appears.
        return null;
    }
}
