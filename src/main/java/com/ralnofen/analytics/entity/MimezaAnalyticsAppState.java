/*
 * Holds the process-wide analytics context that AnalyticsClient mixes into events: the referrers
 * that launched the app, started the session and led to the current screen, with their ids, plus
 * the last user action, the current section, how it ended and item ids. Screens write it through
 * chained setters, and getEventParams and getSessionParams read it into param maps. Every accessor
 * is synchronized on the single instance, so one read sees a consistent set of fields.
 */
package com.ralnofen.analytics.entity;

import com.ralnofen.common.helper.analytics.NhAnalyticsReferrer;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide analytics state of the app: the referrers the app was launched, the session was
 * started and the current screen was reached from, the last user action, the current section and
 * the items being viewed. Setters return this instance so calls can be chained.
 */
public class MimezaAnalyticsAppState {

    /**
     * Created lazily on the first getInstance and never replaced, so all callers share one state.
     */
    private static MimezaAnalyticsAppState instance;

    /**
     * Each referrer has a paired String id, set through an overload of the same setter name.
     */
    private NhAnalyticsReferrer appLaunchReferrer;
    private String appLaunchReferrerId;
    private NhAnalyticsReferrer sessionReferrer;
    private String sessionReferrerId;
    private NhAnalyticsReferrer currentReferrer;
    private String currentReferrerId;
    private String subReferrerId;
    private MimezaAnalyticsUserAction userAction;
    private MimezaAnalyticsEventSection eventSection;
    private MimezaAnalyticsSectionEndAction sectionEndAction;
    /**
     * Item ids used as fallbacks: the session start item for SESSION_SOURCE_ID, the referrer item
     * for REFERRER_ID, and the current item for ITEM_ID on page views.
     */
    private String sessionStartItemId;
    private String currentItemId;
    private String referrerItemId;

    private MimezaAnalyticsAppState() {
    }

    public static MimezaAnalyticsAppState getInstance() {
        if (instance == null) {
            synchronized (MimezaAnalyticsAppState.class) {
                if (instance == null) {
                    instance = new MimezaAnalyticsAppState();
                }
            }
        }
        return instance;
    }

    /**
     * Params every event can carry from the app state; unset values are left out. Page-view events
     * also carry the current item, exit events the last section and how it ended.
     */
    public synchronized Map<MimezaAnalyticsEventParam, Object> getEventParams(MimezaAnalyticsEvent event) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        putIfSet(params, MimezaAnalyticsAppEventParam.REFERRER, idOf(currentReferrer));
        // An explicit referrer id wins; without one, the referrer item id is sent. Example: a null
        // id and referrer item "v42" give REFERRER_ID "v42".
        putIfSet(params, MimezaAnalyticsAppEventParam.REFERRER_ID,
                currentReferrerId != null ? currentReferrerId : referrerItemId);
        putIfSet(params, MimezaAnalyticsAppEventParam.SUB_REFERRER_ID, subReferrerId);
        putIfSet(params, MimezaAnalyticsAppEventParam.REFERRER_ACTION,
                userAction != null ? userAction.name() : null);
        putIfSet(params, MimezaAnalyticsAppEventParam.SESSION_SOURCE, idOf(sessionReferrer));
        // The same fallback for the session: sessionReferrerId first, otherwise the item the
        // session started with.
        putIfSet(params, MimezaAnalyticsAppEventParam.SESSION_SOURCE_ID,
                sessionReferrerId != null ? sessionReferrerId : sessionStartItemId);
        putIfSet(params, MimezaAnalyticsAppEventParam.EVENT_ATTRIBUTION, idOf(appLaunchReferrer));
        putIfSet(params, MimezaAnalyticsAppEventParam.EVENT_ATTRIBUTION_ID, appLaunchReferrerId);
        // Uses isPageView, not isPageViewEvent, so events that override either one get the current
        // item.
        if (event != null && event.isPageView()) {
            putIfSet(params, MimezaAnalyticsAppEventParam.ITEM_ID, currentItemId);
        }
        // Compared by identity with the two app events, so other event types never get LAST_PAGE
        // or EXIT_TYPE.
        if (event == MimezaAnalyticsAppEvent.APP_EXIT || event == MimezaAnalyticsAppEvent.SESSION_END) {
            putIfSet(params, MimezaAnalyticsAppEventParam.LAST_PAGE,
                    eventSection != null ? eventSection.getEventSection() : null);
            putIfSet(params, MimezaAnalyticsAppEventParam.EXIT_TYPE,
                    sectionEndAction != null ? sectionEndAction.name() : null);
        }
        return params;
    }

    /**
     * Session level params under their string keys: the session source and id and the launch
     * attribution.
     */
    public synchronized Map<String, Object> getSessionParams() {
        // Uses the names as keys directly, because these go straight into the string keyed
        // properties without passing through AttributeFilter.
        Map<String, Object> params = new HashMap<>();
        putIfSet(params, MimezaAnalyticsAppEventParam.SESSION_SOURCE.getName(), idOf(sessionReferrer));
        putIfSet(params, MimezaAnalyticsAppEventParam.SESSION_SOURCE_ID.getName(),
                sessionReferrerId != null ? sessionReferrerId : sessionStartItemId);
        putIfSet(params, MimezaAnalyticsAppEventParam.EVENT_ATTRIBUTION.getName(), idOf(appLaunchReferrer));
        putIfSet(params, MimezaAnalyticsAppEventParam.EVENT_ATTRIBUTION_ID.getName(), appLaunchReferrerId);
        return params;
    }

    /**
     * The referrer the session was started from, null until set.
     */
    public synchronized NhAnalyticsReferrer getSessionReferrer() {
        return sessionReferrer;
    }

    public synchronized String getSessionReferrerId() {
        return sessionReferrerId;
    }

    /**
     * The section the user is in, null until set.
     */
    public synchronized MimezaAnalyticsEventSection getEventSection() {
        return eventSection;
    }

    public synchronized MimezaAnalyticsUserAction getUserAction() {
        return userAction;
    }

    /**
     * Also the fallback REFERRER_ACTION used by logActionEvent, reported by name.
     */
    public synchronized MimezaAnalyticsAppState setUserAction(MimezaAnalyticsUserAction userAction) {
        this.userAction = userAction;
        return this;
    }

    /**
     * Passing a bare null literal to this or the String overload does not compile, because the
     * call is ambiguous; cast it to pick the field to clear.
     */
    public synchronized MimezaAnalyticsAppState setAppLaunchReferrer(NhAnalyticsReferrer appLaunchReferrer) {
        this.appLaunchReferrer = appLaunchReferrer;
        return this;
    }

    /**
     * Sets only the id; the referrer object is left as it was.
     */
    public synchronized MimezaAnalyticsAppState setAppLaunchReferrer(String appLaunchReferrerId) {
        this.appLaunchReferrerId = appLaunchReferrerId;
        return this;
    }

    public synchronized MimezaAnalyticsAppState setSessionReferrer(NhAnalyticsReferrer sessionReferrer) {
        this.sessionReferrer = sessionReferrer;
        return this;
    }

    public synchronized MimezaAnalyticsAppState setSessionReferrer(String sessionReferrerId) {
        this.sessionReferrerId = sessionReferrerId;
        return this;
    }

    public synchronized MimezaAnalyticsAppState setCurrentReferrer(NhAnalyticsReferrer currentReferrer) {
        this.currentReferrer = currentReferrer;
        return this;
    }

    public synchronized MimezaAnalyticsAppState setCurrentReferrer(String currentReferrerId) {
        this.currentReferrerId = currentReferrerId;
        return this;
    }

    public synchronized MimezaAnalyticsAppState setSubReferrerId(String subReferrerId) {
        this.subReferrerId = subReferrerId;
        return this;
    }

    /**
     * A new current referrer without id or sub id: the ids of the previous one are cleared.
     */
    public synchronized MimezaAnalyticsAppState setReferrer(NhAnalyticsReferrer referrer) {
        // Clearing the ids makes REFERRER_ID fall back to referrerItemId in getEventParams until a
        // new id is set.
        this.currentReferrer = referrer;
        this.currentReferrerId = null;
        this.subReferrerId = null;
        return this;
    }

    public synchronized MimezaAnalyticsAppState setEventSection(MimezaAnalyticsEventSection eventSection) {
        this.eventSection = eventSection;
        return this;
    }

    public synchronized MimezaAnalyticsAppState setSectionEndAction(MimezaAnalyticsSectionEndAction sectionEndAction) {
        this.sectionEndAction = sectionEndAction;
        return this;
    }

    public synchronized MimezaAnalyticsAppState setSessionStartItemId(String sessionStartItemId) {
        this.sessionStartItemId = sessionStartItemId;
        return this;
    }

    public synchronized MimezaAnalyticsAppState setCurrentItemId(String currentItemId) {
        this.currentItemId = currentItemId;
        return this;
    }

    public synchronized MimezaAnalyticsAppState setReferrerItemId(String referrerItemId) {
        this.referrerItemId = referrerItemId;
        return this;
    }

    /**
     * A null-safe id of a referrer, so unset referrers become missing keys rather than exceptions.
     */
    private static String idOf(NhAnalyticsReferrer referrer) {
        return referrer != null ? referrer.getReferrerId() : null;
    }

    /**
     * Generic over the key type, so the enum keyed and string keyed maps follow the same rule:
     * null values are left out.
     */
    private static <K> void putIfSet(Map<K, Object> params, K key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
