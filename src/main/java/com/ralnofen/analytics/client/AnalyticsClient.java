/*
 * Converts app events into string keyed property maps and hands them to AnalyticsAgent, the beacon
 * engine. Every logging method funnels into send, which merges up to four layers in a fixed order:
 * app state, caller params, extras, then referrer fields. A static initialized flag, set only by a
 * successful initialize, gates send, setClientId and flush, so initialize must be called first.
 * MimezaAnalyticsAppState supplies the shared screen and session context, and AttributeFilter
 * turns enum keyed params into named attributes.
 */
package com.ralnofen.analytics.client;

import android.content.Context;

import com.ralnofen.analytics.entity.MimezaAnalyticsAppEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppState;
import com.ralnofen.analytics.entity.MimezaAnalyticsEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.analytics.NhAnalyticsReferrer;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.config.CommonConfig;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.status.ClientInfo;
import com.talmetec.core.AnalyticsAgent;
import com.talmetec.core.BeaconConfig;
import com.talmetec.core.SessionState;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's entry to analytics: turns events and their params into string keyed properties and
 * hands them to the beacon engine (AnalyticsAgent), which batches and sends them to the beacon
 * URL of the app config. Events logged before initialize, and events that are not sendable, are
 * dropped.
 */
public class AnalyticsClient {

    private static final String TAG = "AnalyticsClient";

    /**
     * Volatile because send, setClientId and flush read it without the lock that initialize writes
     * it under.
     */
    private static volatile boolean initialized;

    private AnalyticsClient() {
    }

    /**
     * Starts the beacon engine. The beacon URL is CommonConfig's analytics beacon url; gzip and POST
     * follow the ENABLE_GZIP_ON_POST and USE_HTTP_POST_FOR_ANALYTICS preferences. Sending starts
     * once setClientId has been called. Without a beacon URL analytics stays off.
     */
    public static synchronized void initialize(Context context, ClientInfo clientInfo) {
        String beaconUrl = CommonConfig.getInstance().getAnalyticsBeaconUrl();
        // Returns before setting the flag, so if the first call has no URL, every later log,
        // setClientId and flush is a no-op until a call with a URL succeeds.
        if (beaconUrl == null || beaconUrl.trim().isEmpty()) {
            Logger.e(TAG, "No beacon url configured, analytics stays off");
            return;
        }
        // When a preference was never stored, the defaults apply: gzip on, POST off.
        boolean gzipEnabled = PreferenceStore.getValue(GenericAppStatePreference.ENABLE_GZIP_ON_POST, true);
        boolean usePost = PreferenceStore.getValue(GenericAppStatePreference.USE_HTTP_POST_FOR_ANALYTICS, false);
        // A null client info starts the engine with a null client id, which setClientId can supply
        // later.
        String clientId = clientInfo != null ? clientInfo.getClientId() : null;
        // A null context throws here, before the flag is set. Each successful call runs
        // AnalyticsAgent.init again with the current config.
        AnalyticsAgent.init(context.getApplicationContext(), clientId,
                new BeaconConfig(beaconUrl, null, null, gzipEnabled, usePost));
        initialized = true;
    }

    /**
     * Sets the client id sent with events; the first call ever lets the queued events go out.
     */
    public static void setClientId(String clientId) {
        // A client id set before initialize is lost, not queued, so it must be set again after
        // initialize.
        if (!initialized) {
            Logger.d(TAG, "setClientId before initialize, ignored");
            return;
        }
        AnalyticsAgent.setClientId(clientId);
    }

    /**
     * Moves the events held in memory to the persistent queue.
     */
    public static void flush() {
        // Flushing before initialize does nothing, since the engine was never started.
        if (!initialized) {
            return;
        }
        AnalyticsAgent.flushEvents();
    }

    /**
     * All logEvent overloads include the app state; they differ only in whether they pass extras
     * and a referrer.
     */
    public static void logEvent(MimezaAnalyticsEvent event, MimezaAnalyticsEventSection section,
                                Map<MimezaAnalyticsEventParam, Object> params) {
        send(event, section, params, null, null, false, true);
    }

    public static void logEvent(MimezaAnalyticsEvent event, MimezaAnalyticsEventSection section,
                                Map<MimezaAnalyticsEventParam, Object> params, PageReferrer referrer) {
        send(event, section, params, null, referrer, false, true);
    }

    public static void logEvent(MimezaAnalyticsEvent event, MimezaAnalyticsEventSection section,
                                Map<MimezaAnalyticsEventParam, Object> params,
                                Map<String, Object> extraParams) {
        send(event, section, params, extraParams, null, false, true);
    }

    public static void logEvent(MimezaAnalyticsEvent event, MimezaAnalyticsEventSection section,
                                Map<MimezaAnalyticsEventParam, Object> params,
                                Map<String, Object> extraParams, PageReferrer referrer) {
        send(event, section, params, extraParams, referrer, false, true);
    }

    /**
     * Like logEvent; when the referrer carries no action, the last user action of the app state is
     * reported as the referrer action.
     */
    public static void logActionEvent(MimezaAnalyticsEvent event, MimezaAnalyticsEventSection section,
                                      Map<MimezaAnalyticsEventParam, Object> params,
                                      Map<String, Object> extraParams, PageReferrer referrer) {
        send(event, section, params, extraParams, referrer, true, true);
    }

    /**
     * Same as the logEvent overload that takes extras and no referrer.
     */
    public static void logEventWithExtras(MimezaAnalyticsEvent event, MimezaAnalyticsEventSection section,
                                          Map<MimezaAnalyticsEventParam, Object> params,
                                          Map<String, Object> extraParams) {
        send(event, section, params, extraParams, null, false, true);
    }

    /**
     * Sends only the given params, without the app state (for events raised outside a screen,
     * e.g. by receivers).
     */
    public static void log(MimezaAnalyticsEvent event, MimezaAnalyticsEventSection section,
                           Map<MimezaAnalyticsEventParam, Object> params) {
        send(event, section, params, null, null, false, false);
    }

    /**
     * Sends the given params and the referrer fields, without the app state.
     */
    public static void logWithReferrer(MimezaAnalyticsEvent event, MimezaAnalyticsEventSection section,
                                       Map<MimezaAnalyticsEventParam, Object> params, PageReferrer referrer) {
        send(event, section, params, null, referrer, false, false);
    }

    /**
     * Developer events go to the log; they reach the beacon only if the event is sendable.
     */
    public static void logDevEvent(MimezaAnalyticsEvent event, MimezaAnalyticsEventSection section,
                                   Map<MimezaAnalyticsEventParam, Object> params) {
        if (event == null) {
            return;
        }
        // The log line is written even for unsendable events, because the sendable check comes
        // later, in send.
        Logger.d(TAG, "dev event " + event + " " + AttributeFilter.filter(params));
        send(event, section, params, null, null, false, false);
    }

    private static void send(MimezaAnalyticsEvent event, MimezaAnalyticsEventSection section,
                             Map<MimezaAnalyticsEventParam, Object> params,
                             Map<String, Object> extraParams, PageReferrer referrer,
                             boolean actionEvent, boolean withAppState) {
        // The sendable check comes before the initialize check, so unsendable events are dropped
        // without a log line.
        if (event == null || !event.isSendable()) {
            return;
        }
        if (!initialized) {
            Logger.d(TAG, "event " + event + " before initialize, dropped");
            return;
        }
        try {
            MimezaAnalyticsAppState appState = MimezaAnalyticsAppState.getInstance();
            Map<String, Object> properties = new HashMap<>();
            if (withAppState) {
                // getSessionParams repeats the session and attribution keys of getEventParams,
                // normally writing the same values again.
                properties.putAll(AttributeFilter.filter(appState.getEventParams(event)));
                properties.putAll(appState.getSessionParams());
                // Runs after the params are read, so it affects only the engine's session, not
                // this event's properties.
                startSession(appState);
            }
            // The caller's params win over the app state, the extras over both, the referrer
            // fields over all.
            properties.putAll(AttributeFilter.filter(params));
            // Null keys and null values in extras are skipped rather than put, so they never clear
            // a value from an earlier layer.
            if (extraParams != null) {
                for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        properties.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (referrer != null) {
                // Only logActionEvent, which includes the app state, passes the last user action
                // as a fallback. Every other path passes null, so REFERRER_ACTION then comes from
                // the referrer alone or stays as the app state layer set it.
                putReferrer(properties, referrer,
                        actionEvent && withAppState ? appState.getUserAction() : null);
            }
            // Any value that is an NhAnalyticsReferrer is replaced by its referrer id. setValue
            // changes no keys, so the HashMap iteration stays valid. Example: a param holding a
            // referrer whose id is "home" is sent as the string "home".
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                if (entry.getValue() instanceof NhAnalyticsReferrer) {
                    entry.setValue(((NhAnalyticsReferrer) entry.getValue()).getReferrerId());
                }
            }
            // With no section from the caller, the app state's current section is used, and
            // UNKNOWN when that is unset too.
            if (section == null) {
                section = appState.getEventSection() != null ? appState.getEventSection()
                        : MimezaAnalyticsEventSection.UNKNOWN;
            }
            // The event name is its toString; for enum events that is the constant name unless
            // overridden.
            AnalyticsAgent.logEvent(event.toString(), section.getEventSection(), properties);
        } catch (Exception e) {
            // Any exception while building or handing over the properties is logged and swallowed,
            // so nothing in this block throws to the caller.
            Logger.caughtException(e);
        }
    }

    private static void putReferrer(Map<String, Object> properties, PageReferrer referrer,
                                    MimezaAnalyticsUserAction defaultAction) {
        // Each field is put only when set, so a referrer with no sub id, for example, leaves in
        // place the SUB_REFERRER_ID already taken from the app state.
        putIfSet(properties, MimezaAnalyticsAppEventParam.REFERRER,
                referrer.getReferrer() != null ? referrer.getReferrer().getReferrerId() : null);
        putIfSet(properties, MimezaAnalyticsAppEventParam.REFERRER_ID, referrer.getId());
        putIfSet(properties, MimezaAnalyticsAppEventParam.SUB_REFERRER_ID, referrer.getSubId());
        // The referrer's own action wins; the default is used only when it has none.
        MimezaAnalyticsUserAction action = referrer.getReferrerAction() != null
                ? referrer.getReferrerAction() : defaultAction;
        putIfSet(properties, MimezaAnalyticsAppEventParam.REFERRER_ACTION,
                action != null ? action.name() : null);
    }

    private static void putIfSet(Map<String, Object> properties, MimezaAnalyticsEventParam param,
                                 Object value) {
        if (value != null) {
            properties.put(param.getName(), value);
        }
    }

    /**
     * Gives the engine's session the source the app state knows; a session already running keeps
     * its own.
     */
    private static void startSession(MimezaAnalyticsAppState appState) {
        NhAnalyticsReferrer sessionReferrer = appState.getSessionReferrer();
        // A session is started only when the app state knows a session referrer and the engine has
        // no start date; the second id may be null.
        if (sessionReferrer != null && SessionState.getSessionStartDate() == null) {
            SessionState.startSession(sessionReferrer.getReferrerId(), appState.getSessionReferrerId());
        }
    }
}
