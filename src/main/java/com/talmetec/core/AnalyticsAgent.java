package com.talmetec.core;

import android.content.Context;
import android.util.Log;

import com.ralnofen.sdk.network.NetworkSdk;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static entry point; init must run before logging, flushing or setting a client id.
 */
public class AnalyticsAgent {
    private static EventLogger logger;

    private static Context appContext;

    private static volatile String clientId;

    private static AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Initialize the SDK. Must be called before any other SDK operation; later calls only
     * update the endpoint and the sending flag.
     *
     * @param context  Application context for SDK to use.
     * @param clientId Client id used for this session.
     * @param params   Beacon configuration params
     */

    public synchronized static void init(Context context, String clientId, BeaconConfig params) {
        if (null == context)
            throw new IllegalArgumentException("Context cannot be null");
        if (null == params)
            throw new IllegalArgumentException("InitParams cannot be null");
        // Later calls keep the first context and client id; only the endpoint and sending flag
        // change.
        if (!initialized.get()) {

            AnalyticsAgent.appContext = context;
            AnalyticsAgent.clientId = normalizeClientId(clientId);
            PrefsStore.init(context, "activateBeaconPreferences");
            logger = new EventLogger(params);
            initialized.set(true);
        } else {
            logger.setEndpoint(params.getServerUrl());
            logger.setSendingEnabled(params.getGzipEnabled());

        }
    }

    private AnalyticsAgent() {
    }

    /**
     * Method to log  event.
     *
     * @param eventName    Name of event
     * @param eventSection Section from where event originated
     * @param properties   Arbitrary key value pairs explaining the event
     */
    public static void logEvent(String eventName, String eventSection, Map<String, Object> properties) {
        // Before init this throws IllegalStateException. Any other build error drops the event
        // silently.
        EventRecord record = buildEvent(eventName, eventSection, properties);
        // The session is touched even when the event was dropped.
        SessionState.touchSession();
        if (record != null) {
            logger.enqueue(record);
        }
    }

    /**
     * Method to log  event.
     *
     * @param eventName          Name of event
     * @param eventSection       Section from where event originated
     * @param properties         Arbitrary key value pairs explaining the event
     * @param specificProperties Specific key value pairs explaining the event, applicable if
     *                           the event has a list of key value pairs
     */
    public static void logEvent(String eventName, String eventSection, Map<String, Object> properties, List<Map<String, Object>> specificProperties) {
        EventRecord record = buildEvent(eventName, eventSection, properties, specificProperties);
        SessionState.touchSession();
        if (record != null) {
            logger.enqueue(record);
        }
    }

    /**
     * Instructs the SDK to flush all events in memory to persistent store.
     */
    public static void flushEvents() {
        logger.flush();
    }

    static void commitBatch(String uuid) {
        logger.commitBatch(uuid);
    }

    static void rollbackBatch(String uuid) {
        logger.rollbackBatch(uuid);
    }

    private static EventRecord buildEvent(String eventName, String eventSection, Map<String, Object> properties) {

        return buildEvent(eventName, eventSection, properties, null);
    }

    private static EventRecord buildEvent(String eventName, String eventSection, Map<String, Object> properties, List<Map<String, Object>> specificProperties) {

        EventRecord eventRecord = null;
        if (!initialized.get())
            throw new IllegalStateException("init() should be called first");
        try {
            // build parameters included with each request
            if (SessionState.getSessionStartDate() == null)
                SessionState.startOrganic();
            eventRecord = new EventRecord(eventName, AnalyticsAgent.clientId, eventSection);
            if (properties != null)
                eventRecord.addProperties(properties);

            if (specificProperties != null)
                eventRecord.addSpecificProperties(specificProperties);

            // Device fields go in after the caller's properties and overwrite any keys with the
            // same name.
            eventRecord.putAllProperties(DeviceInfo.getInstance().getInfo());

            // session_id, session_source_id and session_start_time always replace caller values.
            // session_source is kept if the caller supplied one.
            eventRecord.putProperty("session_id", SessionState.getSessionStartDate());
            if (!eventRecord.getProperties().containsKey("session_source"))
                eventRecord.putProperty("session_source", SessionState.getSource());
            eventRecord.putProperty("session_source_id", SessionState.getReferrer());
            eventRecord.putProperty("session_start_time", SessionState.getSessionStartTime());
        } catch (Throwable t) {
            if (NetworkSdk.isDebug())
                Log.e("AnalyticsAgent", "Error while building event");
            // Any failure while building returns null, and the event is not enqueued.
            eventRecord = null;
        }

        return eventRecord;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getClientId() {
        return clientId;
    }

    /**
     * Allows changing the client id used for this session.
     *
     * @param clientId New client id to be used for this Session.
     */
    public synchronized static void setClientId(String clientId) {
        // init must have run first, or the logger and prefs store are not ready.
        AnalyticsAgent.clientId = normalizeClientId(clientId);
        // Queue only needs to be started the first time this is called
        boolean started = PrefsStore.readBoolean("activateSendKey", false);
        // The flag is persisted, so after the first call on a device this never starts the queue
        // again, even in a new process.
        if (!started) {
            // Write out/remember that we already know we can start sending
            PrefsStore.writeBoolean("activateSendKey", true);
            logger.startQueue();
        }
    }

    private static String normalizeClientId(String clientId) {
        // A blank id falls back to the current id, or "-1" if there is none. For example, "  "
        // with current "abc" gives "abc". A non-blank id is returned untrimmed.
        if (clientId == null || clientId.trim().isEmpty()) {
            if (AnalyticsAgent.clientId != null) {
                if (!AnalyticsAgent.clientId.isEmpty()) {
                    clientId = AnalyticsAgent.clientId;
                } else {
                    clientId = "-1";
                }
            } else {
                clientId = "-1";
            }
        }

        return clientId;
    }

}
