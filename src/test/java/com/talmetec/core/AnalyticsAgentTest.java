/*
 * Drives AnalyticsAgent against local MockWebServer beacons and checks its SQLite queue directly.
 * The single test walks one queue through its states in a fixed order. Events are first stored
 * with no client id, then stamped with the id once it is set. They are sent and kept on a 400,
 * kept again when the connection fails, and finally sent to a re-initialised endpoint and deleted
 * on a 200. Helpers open the engine's database read-only to count rows and read client ids, and
 * decode each beacon GET to compare event names. Each step relies on what the step before left in
 * the store, so the steps can't be reordered.
 */
package com.talmetec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnofen.sdk.Waits;
import com.ralnofen.sdk.network.NetworkSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Events logged through AnalyticsAgent are stored in SQLite, sent as one
 * batch request to the beacon URL once a client id is set, kept on a 4xx answer or an I/O error
 * and deleted after a 2xx answer; each carries the session id and the device fields.
 */
@RunWith(RobolectricTestRunner.class)
// The engine is initialised once per process and keeps its state in statics; listing its package
// gives this test its own sandbox class loader, so it starts from a fresh engine whatever ran first.
@Config(instrumentedPackages = "com.talmetec.core")
public class AnalyticsAgentTest {

    /**
     * The second server gives the last step a live endpoint after the first one has been shut down
     * mid-test.
     */
    private final MockWebServer beacon = new MockWebServer();
    private final MockWebServer laterBeacon = new MockWebServer();

    @After
    public void tearDown() throws IOException {
        // Both servers are shut down even when the test fails partway, so their sockets don't
        // outlive it.
        beacon.shutdown();
        laterBeacon.shutdown();
    }

    @Test
    public void batchesStoredEventsAndKeepsThemUntilTheBeaconAccepts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port; the bound address is read back later through
        // url().
        beacon.start(InetAddress.getByName("127.0.0.1"), 0);
        NetworkSdk.init(app, new CookieManager());
        // As the app's AnalyticsClient does: GET with a gzipped payload, sizes left to defaults.
        AnalyticsAgent.init(app, null, new BeaconConfig(beacon.url("/beacon").toString(), null, null, true, false));

        // Each event gets a distinct property n; logging doesn't finish before the call returns,
        // so the next line polls the store instead of counting at once.
        for (int i = 0; i < 6; i++) AnalyticsAgent.logEvent("ev" + i, "test_section", props(i));
        waitFor("6 stored events", () -> storedClientIds().size() == 6);
        assertEquals("nothing is sent before a client id is set", 0, beacon.getRequestCount());

        // Setting the id also rewrites rows already in the store, so the wait checks that all six
        // carry it, not only new ones.
        AnalyticsAgent.setClientId("client-42");
        waitFor("stored events take the client id",
                () -> storedClientIds().equals(Collections.nCopies(6, "client-42")));

        // 4xx: the batch goes out as one request and is kept.
        beacon.enqueue(new MockResponse().setResponseCode(400));
        // Logging a seventh event is what sets off the upload of the six queued rows; ev6 itself
        // is not part of the batch asserted below.
        AnalyticsAgent.logEvent("ev6", "test_section", props(6));
        // takeRequest returns null once the wait budget runs out, and eventsOf turns that into an
        // assertion failure.
        List<JsonObject> firstBatch = eventsOf(beacon.takeRequest(Waits.BUDGET_MILLIS, TimeUnit.MILLISECONDS));
        assertEquals(names("ev0", "ev1", "ev2", "ev3", "ev4", "ev5"), namesOf(firstBatch));
        // The first event's session id is the reference; every event of the batch must carry the
        // same one.
        String sessionId = firstBatch.get(0).getAsJsonObject("properties").get("session_id").getAsString();
        for (JsonObject event : firstBatch) {
            assertEquals("client-42", event.get("client_id").getAsString());
            JsonObject p = event.getAsJsonObject("properties");
            assertEquals(sessionId, p.get("session_id").getAsString());
            assertEquals(Build.VERSION.RELEASE, p.get("user_os_ver").getAsString());
            assertEquals(Build.MANUFACTURER, p.get("user_handset_maker").getAsString());
            assertNotNull(p.get("user_app_ver"));
            assertEquals("test_section", event.get("event_section").getAsString());
        }
        // Six unclaimed rows again means the rejected batch was returned to the queue with its
        // batch_uuid cleared, not deleted.
        waitFor("4xx batch back in the queue", () -> unclaimedRows() == 6);
        // After flushEvents the store holds seven rows, the six rejected ones plus ev6, so nothing
        // was dropped by the 400.
        AnalyticsAgent.flushEvents();
        assertEquals(7, storedClientIds().size());

        // I/O error: the beacon is gone, the batch is kept.
        beacon.shutdown();
        // With the server gone the upload fails with an I/O error; waiting for seven unclaimed
        // rows shows the failed batch is kept.
        AnalyticsAgent.logEvent("ev7", "test_section", props(7));
        waitFor("failed batch back in the queue", () -> unclaimedRows() == 7);

        // 2xx at the new endpoint: the kept events go out and are deleted.
        laterBeacon.start(InetAddress.getByName("127.0.0.1"), 0);
        laterBeacon.enqueue(new MockResponse().setResponseCode(200));
        // Calling init again with a new BeaconConfig points the same stored queue at the second
        // server.
        AnalyticsAgent.init(app, null, new BeaconConfig(laterBeacon.url("/beacon").toString(), null, null, true, false));
        AnalyticsAgent.logEvent("ev8", "test_section", props(8));
        // The kept events ev0 to ev6 arrive together in one batch; ev7 and ev8 are not expected in
        // it.
        List<JsonObject> kept = eventsOf(laterBeacon.takeRequest(Waits.BUDGET_MILLIS, TimeUnit.MILLISECONDS));
        assertEquals(names("ev0", "ev1", "ev2", "ev3", "ev4", "ev5", "ev6"), namesOf(kept));
        // The wait ends only when every stored row is gone, which shows a 2xx answer deletes what
        // was sent.
        waitFor("sent batch deleted", () -> storedClientIds().isEmpty());
    }

    /**
     * A single numeric property per event, so events differ by more than their names.
     */
    private static Map<String, Object> props(int i) {
        Map<String, Object> props = new HashMap<>();
        props.put("n", i);
        return props;
    }

    /** Decodes the beacon GET: data = Base64(gzip({"records":[{"value": Base64(event json)}]})). */
    private static List<JsonObject> eventsOf(RecordedRequest request) throws IOException {
        // The payload travels in the data query parameter of a GET, so the body is never read,
        // though the header still names gzip.
        assertNotNull("no beacon request", request);
        assertEquals("/beacon", request.getRequestUrl().encodedPath());
        assertEquals("gzip", request.getHeader("Content-Encoding"));
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // a wrapped encoding still decodes.
        byte[] gz = Base64.getMimeDecoder().decode(request.getRequestUrl().queryParameter("data"));
        JsonObject batch = JsonParser.parseReader(new InputStreamReader(
                new GZIPInputStream(new ByteArrayInputStream(gz)), StandardCharsets.UTF_8)).getAsJsonObject();
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement record : batch.getAsJsonArray("records")) {
            // Each record's value is itself Base64 text of one event's JSON, decoded a second time
            // here.
            events.add(decodeEvent(record.getAsJsonObject().get("value").getAsString()));
        }
        return events;
    }

    private static JsonObject decodeEvent(String base64) {
        return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(base64),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Set<String> namesOf(List<JsonObject> events) {
        Set<String> names = new HashSet<>();
        for (JsonObject event : events) names.add(event.get("event_name").getAsString());
        // A set comparison alone would hide an event sent twice, so the set's size is checked
        // against the list's.
        assertEquals("no event twice in a batch", events.size(), names.size());
        return names;
    }

    private static Set<String> names(String... names) {
        return new HashSet<>(java.util.Arrays.asList(names));
    }

    /** Client ids of the events in the engine's SQLite store. */
    private static List<String> storedClientIds() {
        List<String> ids = new ArrayList<>();
        SQLiteDatabase db = openStore();
        // Each row's event_batch_blob holds the same Base64 event text as a record value, so
        // decodeEvent reads both.
        try (Cursor c = db.rawQuery("SELECT event_batch_blob FROM events_queue", null)) {
            while (c.moveToNext()) {
                ids.add(decodeEvent(new String(c.getBlob(0), StandardCharsets.UTF_8)).get("client_id").getAsString());
            }
        } finally {
            // The handle is closed after every query, because waitFor calls these helpers
            // repeatedly while polling.
            db.close();
        }
        return ids;
    }

    /** Stored events not taken into a batch in flight. */
    private static long unclaimedRows() {
        SQLiteDatabase db = openStore();
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM events_queue WHERE batch_uuid IS NULL", null)) {
            // -1 only if COUNT returns no row, which makes any count the callers wait for fail.
            return c.moveToFirst() ? c.getLong(0) : -1;
        } finally {
            db.close();
        }
    }

    private static SQLiteDatabase openStore() {
        // Opened read-only at the engine's own database path, so the test reads the queue but
        // never changes it.
        return SQLiteDatabase.openDatabase(AnalyticsAgent.getAppContext()
                .getDatabasePath("ralnofen.analytics.events").getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Waits.await gives false when the condition hasn't held within its time budget; that
        // becomes a failure naming what was awaited.
        if (!Waits.await(condition)) throw new AssertionError("timed out waiting for " + what);
    }
}
