/*
 * Turns app lifecycle, feed, video, post-creation and follow actions into parameter maps keyed by
 * analytics params, and hands each map to AnalyticsClient with an event and a section. Session
 * bookkeeping runs through PreferenceStore: trackSessionStart stores data-counter baselines that
 * trackSessionEnd and trackForceClosedSessionEnd later read and remove. The APP_EXIT_STATUS
 * preference decides whether the previous run is reported as force-closed. trackAppLaunch and
 * trackAppReferrer set the launch, session and current referrers on MimezaAnalyticsAppState before
 * firing the start and session events. Shared builders such as buildDeviceParams,
 * parseCampaignParams, addAppStateParams and the card helpers are reused across many track
 * methods.
 */
package app.sample.com.sample.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import app.sample.com.sample.helpers.ScreenType;
import app.sample.com.sample.model.entities.server.handshake.UploadFeedDetails;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.model.entity.UGCProfileFollowersAsset;
import app.sample.com.sample.model.entity.UGCProfileFollowingAsset;
import app.sample.com.sample.model.entity.VideoMetaData;
import app.sample.com.sample.views.profile.helper.FollowOrUnFollowButtonType;

import com.mimeza.R;
import com.zalvefen.analytics.AnalyticsParam;
import com.zalvefen.analytics.MimezaAnalyticsCommonEvent;
import com.ralnofen.dhutil.analytics.MimezaAnalyticsCommonEventParam;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.model.entity.PageType;
import com.zalvefen.model.entity.UGCProfileAsset;
import com.zalvefen.model.entity.VideoRotation;
import com.zalvefen.utils.SsoUtils;
import com.ralnofen.analytics.client.AnalyticsClient;
import com.ralnofen.analytics.client.AttributeFilter;
import com.ralnofen.analytics.client.MimezaAnalyticsEventHelper;
import com.ralnofen.analytics.entity.ClientType;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppState;
import com.ralnofen.analytics.entity.MimezaAnalyticsEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.analytics.entity.MimezaVideoAnalyticsEventParams;
import com.ralnofen.analytics.helper.ReferrerDecoder;
import com.ralnofen.analytics.referrer.MimezaGenericReferrer;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.analytics.NhAnalyticsReferrer;
import com.ralnofen.common.helper.common.ApplicationStatus;
import com.ralnofen.common.helper.common.ValueParser;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.info.DeviceInfoHelper;
import com.ralnofen.common.helper.info.NetworkInfoHelper;
import com.ralnofen.common.helper.preference.AppCredentialPreference;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.status.ClientInfo;
import com.ralnofen.dhutil.analytics.MimezaAnalyticsCampaignEventParam;
import com.ralnofen.dhutil.helper.CurrentClientInfoHelper;
import com.ralnofen.dhutil.model.entity.upgrade.TabInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that build parameter maps and send them through AnalyticsClient. Launch and
 * session state lives in preferences and MimezaAnalyticsAppState, not in this class.
 */
public class MimezaAnalyticsHelper {

    /**
     * Logs the splash view with only the device parameters from buildDeviceParams; the context is
     * needed there for the MAC address lookup.
     */
    public static void trackSplashPageView(Context context) {
        Map<MimezaAnalyticsEventParam, Object> map = buildDeviceParams(context);
        AnalyticsClient.logEvent(MimezaAnalyticsAppEvent.SPLASH_PAGE_VIEW, MimezaAnalyticsEventSection.MIMEZA_APP, map);
    }

    /**
     * Logs APP_START with no parameter map; trackAppLaunch and trackAppReferrer call it first in
     * their start sequence.
     */
    public static void trackAppStart() {
        AnalyticsClient.logEvent(MimezaAnalyticsAppEvent.APP_START, MimezaAnalyticsEventSection.MIMEZA_APP, null);
    }

    /**
     * Opens a session by reading the device and app data counters once. Both values are stored in
     * preferences as the baseline that the session-end methods subtract, and both are also
     * reported as boot totals. The pair's first value is the device total and the second is the
     * app total, matching the preference each is saved under.
     */
    public static void trackSessionStart() {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        params.put(MimezaAnalyticsAppEventParam.START_STATE, MimezaAnalyticsAppEvent.APP_START.name());
        Pair<Long, Long> dhDeviceDataConsumed = DeviceInfoHelper.getDataConsumed();
        PreferenceStore.putLong(GenericAppStatePreference.DEVICE_DATA_CONSUMED, dhDeviceDataConsumed.first);
        PreferenceStore.putLong(GenericAppStatePreference.APP_DATA_CONSUMED, dhDeviceDataConsumed.second);
        params.put(MimezaAnalyticsAppEventParam.USER_BOOT_DATACONSUMED, dhDeviceDataConsumed.first);
        params.put(MimezaAnalyticsAppEventParam.DH_BOOT_DATACONSUMED, dhDeviceDataConsumed.second);
        AnalyticsClient.logEvent(MimezaAnalyticsAppEvent.SESSION_START, MimezaAnalyticsEventSection.MIMEZA_APP, params);
    }

    /**
     * Reports device identifiers together with the device parameters. CLIENT_ID is put before
     * buildDeviceParams is merged and GCM_ID is put after it, so the fcmId argument replaces any
     * stored registration id that buildDeviceParams may have added.
     */
    public static void trackDeviceGoogleIds(Context context, String clientId, String fcmId){
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        params.put(MimezaAnalyticsAppEventParam.CLIENT_ID, clientId);
        params.putAll(buildDeviceParams(context));
        params.put(MimezaAnalyticsCampaignEventParam.GCM_ID,fcmId);
        final String advertisingId = DeviceIdentity.getAdvertisingId();
        params.put(MimezaAnalyticsCampaignEventParam.GOOGLE_AD_ID,advertisingId);
        params.put(MimezaAnalyticsCampaignEventParam.USER_OS_PLATFORM, "android");
        final String deviceId = DeviceIdentity.getAndroidId();
        params.put(MimezaAnalyticsCampaignEventParam.ANDROID_ID, deviceId);
        // Notification status is sent as the text form of the stored flag, which defaults to true
        // when the preference is unset.
        final String fcmState = "" + String.valueOf(PreferenceStore.getValue(GenericAppStatePreference .NOTIFICATION_ENABLED, true));
        params.put(MimezaAnalyticsCampaignEventParam.NOTIFICATION_STATUS, fcmState);
        AnalyticsClient.logEvent(MimezaAnalyticsAppEvent.DEVICE_GOOGLE_IDS, MimezaAnalyticsEventSection.MIMEZA_APP, params);
    }


    /**
     * Reports a normal exit. The last page is fixed to the app section name instead of being read
     * from the stored current page, as trackForceCloseExit does.
     */
    public static void trackAppExit() {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        params.put(MimezaAnalyticsAppEventParam.EXIT_TYPE, MimezaAnalyticsUserAction.NORMAL_EXIT);
        params.put(MimezaAnalyticsAppEventParam.LAST_PAGE, MimezaAnalyticsEventSection.MIMEZA_APP.name());
        AnalyticsClient.logEvent(MimezaAnalyticsAppEvent.APP_EXIT, MimezaAnalyticsEventSection.MIMEZA_APP, params);
    }

    /**
     * Closes the session that trackSessionStart opened. SESSION_LENGTH is added only when a start
     * time was stored. The start time is then removed, so a later trackForceClosedSessionEnd reads
     * 0 for it and adds no length.
     */
    public static void trackSessionEnd() {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        params.put(MimezaAnalyticsAppEventParam.END_STATE, "app_exit");
        final long startTime = PreferenceStore.getValue(GenericAppStatePreference.APP_START_TIME, 0L);
        if (startTime > 0) {
            long sessionLength = System.currentTimeMillis() - startTime;
            params.put(MimezaAnalyticsAppEventParam.SESSION_LENGTH, sessionLength);
            PreferenceStore.removeValue(GenericAppStatePreference.APP_START_TIME);
        }
        // The baselines are read and then removed. A missing baseline reads as 0, in which case
        // the session delta equals the whole current counter.
        final long deviceConsumed = PreferenceStore.getValue(GenericAppStatePreference.DEVICE_DATA_CONSUMED, 0L);
        final long dhConsumed = PreferenceStore.getValue(GenericAppStatePreference.APP_DATA_CONSUMED, 0L);
        PreferenceStore.removeValue(GenericAppStatePreference.DEVICE_DATA_CONSUMED);
        PreferenceStore.removeValue(GenericAppStatePreference.APP_DATA_CONSUMED);
        Pair<Long, Long> dhDeviceDataConsumed = DeviceInfoHelper.getDataConsumed();
        // Data usage is reported only when both counters grew since the session start
        if (dhDeviceDataConsumed.first - deviceConsumed > 0 && dhDeviceDataConsumed.second - dhConsumed > 0) {
            // Example: baselines of device 1,000 and app 200 with current counters of 1,500 and
            // 260 give session values of 500 and 60, while the boot values stay 1,500 and 260.
            params.put(MimezaAnalyticsAppEventParam.USER_SESSION_DATACONSUMED, dhDeviceDataConsumed.first - deviceConsumed);
            params.put(MimezaAnalyticsAppEventParam.DH_SESSION_DATACONSUMED, dhDeviceDataConsumed.second - dhConsumed);
            params.put(MimezaAnalyticsAppEventParam.USER_BOOT_DATACONSUMED, dhDeviceDataConsumed.first);
            params.put(MimezaAnalyticsAppEventParam.DH_BOOT_DATACONSUMED, dhDeviceDataConsumed.second);
        }
        AnalyticsClient.logEvent(MimezaAnalyticsAppEvent.SESSION_END, MimezaAnalyticsEventSection.MIMEZA_APP, params);
    }

    /**
     * Reports the end of a previous session that was not closed normally. A blank or missing
     * APP_EXIT_STATUS is read as a force close, and any non-blank value skips the event. The
     * length uses the stored APP_CURRENT_TIME as its end rather than the clock. Unlike
     * trackSessionEnd, this method leaves the start time in place.
     */
    public static void trackForceClosedSessionEnd() {
        final String appExitStatus = PreferenceStore.getValue(GenericAppStatePreference.APP_EXIT_STATUS, "");
        if (ValueParser.isNullOrBlank(appExitStatus)) {
            Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
            params.put(MimezaAnalyticsAppEventParam.END_STATE, MimezaAnalyticsUserAction.FORCE_CLOSE.name());
            final long startTime = PreferenceStore.getValue(GenericAppStatePreference.APP_START_TIME, 0L);
            final long appCurrentTime = PreferenceStore.getValue(GenericAppStatePreference.APP_CURRENT_TIME, 0L);
            // Length is added only when both times exist and the end is later. Example: start
            // 10,000 ms and current 70,000 ms give 60,000; an equal or earlier current time adds
            // nothing.
            if (startTime != 0 && appCurrentTime != 0 && (appCurrentTime - startTime) > 0) {
                long sessionLength = appCurrentTime - startTime;
                params.put(MimezaAnalyticsAppEventParam.SESSION_LENGTH, sessionLength);
            }
            // The baselines are consumed here just as in trackSessionEnd. Inside trackAppLaunch
            // this runs before trackSessionStart writes new ones.
            final long deviceConsumed = PreferenceStore.getValue(GenericAppStatePreference.DEVICE_DATA_CONSUMED, 0L);
            final long dhConsumed = PreferenceStore.getValue(GenericAppStatePreference.APP_DATA_CONSUMED, 0L);
            PreferenceStore.removeValue(GenericAppStatePreference.DEVICE_DATA_CONSUMED);
            PreferenceStore.removeValue(GenericAppStatePreference.APP_DATA_CONSUMED);
            Pair<Long, Long> dhDeviceDataConsumed = DeviceInfoHelper.getDataConsumed();
            // Data usage is reported only when both counters grew since the session start
            if (dhDeviceDataConsumed.first - deviceConsumed > 0 && dhDeviceDataConsumed.second - dhConsumed > 0) {
                params.put(MimezaAnalyticsAppEventParam.USER_SESSION_DATACONSUMED, dhDeviceDataConsumed.first - deviceConsumed);
                params.put(MimezaAnalyticsAppEventParam.DH_SESSION_DATACONSUMED, dhDeviceDataConsumed.second - dhConsumed);
                params.put(MimezaAnalyticsAppEventParam.USER_BOOT_DATACONSUMED, dhDeviceDataConsumed.first);
                params.put(MimezaAnalyticsAppEventParam.DH_BOOT_DATACONSUMED, dhDeviceDataConsumed.second);
            }
            AnalyticsClient.logEvent(MimezaAnalyticsAppEvent.SESSION_END, MimezaAnalyticsEventSection.MIMEZA_APP, params);
        }
    }

    /**
     * Uses the same APP_EXIT_STATUS check as trackForceClosedSessionEnd. A blank status logs an
     * APP_EXIT of type FORCE_CLOSE. Otherwise the status is removed, so unless it is set again,
     * the next launch treats the run as force-closed.
     */
    public static void trackForceCloseExit() {
        final String appExitStatus = PreferenceStore.getValue(GenericAppStatePreference.APP_EXIT_STATUS, "");
        if (ValueParser.isNullOrBlank(appExitStatus)) {
            String exitType = MimezaAnalyticsUserAction.FORCE_CLOSE.name();
            Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
            params.put(MimezaAnalyticsAppEventParam.EXIT_TYPE, exitType);
            // The last page comes from the stored APP_CURRENT_PAGE and is left out when blank.
            String lastScreen = PreferenceStore.getValue(GenericAppStatePreference.APP_CURRENT_PAGE, "");
            if (!ValueParser.isNullOrBlank(lastScreen)) {
                params.put(MimezaAnalyticsAppEventParam.LAST_PAGE, lastScreen);
            }
            AnalyticsClient.logEvent(MimezaAnalyticsAppEvent.APP_EXIT, MimezaAnalyticsEventSection.MIMEZA_APP, params);
        } else {
            PreferenceStore.removeValue(GenericAppStatePreference.APP_EXIT_STATUS);
        }
    }

    /**
     * Handles an activity launch. The referrer is the bundle's serialized activityReferrer,
     * falling back to ORGANIC when the bundle is null or has no such entry; a stored value that is
     * not a PageReferrer fails the cast. The launch referrer is set once, guarded by the
     * ApplicationStatus started flag, while the session and current referrers are updated on every
     * call.
     */
    public static void trackAppLaunch(Bundle bundle) {
        PageReferrer activityReferrer = null;
        if (bundle != null) {
            activityReferrer = (PageReferrer) bundle.getSerializable("activityReferrer");
        }
        final MimezaGenericReferrer appLaunchSource = MimezaGenericReferrer.ORGANIC;
        NhAnalyticsReferrer launchSource = activityReferrer != null ? activityReferrer.getReferrer() : appLaunchSource;
        // The started flag is set here, before the events below. Once it is set, later calls move
        // only the session and current referrers.
        if (!ApplicationStatus.isAppStarted()) {
            MimezaAnalyticsAppState.getInstance().setAppLaunchReferrer(launchSource);
            ApplicationStatus.setAppStarted(true);
        }
        MimezaAnalyticsAppState.getInstance().setSessionReferrer(launchSource);
        MimezaAnalyticsAppState.getInstance().setCurrentReferrer(launchSource);
        // These four run on every call, and their order matters. The force-closed session end must
        // run before trackSessionStart overwrites the data baselines it reads. trackForceCloseExit
        // runs last because it may clear the APP_EXIT_STATUS that trackForceClosedSessionEnd
        // checks.
        MimezaAnalyticsHelper.trackAppStart();
        MimezaAnalyticsHelper.trackForceClosedSessionEnd();
        MimezaAnalyticsHelper.trackSessionStart();
        MimezaAnalyticsHelper.trackForceCloseExit();
    }

    /**
     * Applies a referrer to the analytics state and does nothing when it is null. Each
     * MimezaAnalyticsAppState setter is called twice, once with the referrer and once with its id.
     * The launch referrer and the four start, session and exit events happen only while the app is
     * not yet marked started. Here the started flag is set after those events, whereas
     * trackAppLaunch sets it before them.
     */
    public static void trackAppReferrer(Context context, PageReferrer referrer) {
        if (referrer != null) {
            MimezaAnalyticsAppState.getInstance().setSessionReferrer(referrer.getReferrer());
            MimezaAnalyticsAppState.getInstance().setSessionReferrer(referrer.getId());
            MimezaAnalyticsAppState.getInstance().setCurrentReferrer(referrer.getReferrer());
            MimezaAnalyticsAppState.getInstance().setCurrentReferrer(referrer.getId());
            if (!ApplicationStatus.isAppStarted()) {
                MimezaAnalyticsAppState.getInstance().setAppLaunchReferrer(referrer.getReferrer());
                MimezaAnalyticsAppState.getInstance().setAppLaunchReferrer(referrer.getId());
                MimezaAnalyticsHelper.trackAppStart();
                MimezaAnalyticsHelper.trackForceClosedSessionEnd();
                MimezaAnalyticsHelper.trackSessionStart();
                MimezaAnalyticsHelper.trackForceCloseExit();
                ApplicationStatus.setAppStarted(true);
            }
            // A sub id is stored only when non-blank, so a blank one leaves the previously stored
            // sub referrer id as it was.
            if (!ValueParser.isNullOrBlank(referrer.getSubId())) {
                MimezaAnalyticsAppState.getInstance().setSubReferrerId(referrer.getSubId());
            }
        }
    }

    /**
     * Decodes a raw referrer query with ReferrerDecoder and keeps only the keys that
     * MimezaAnalyticsCampaignEventParam.fromName recognizes. Unknown keys are dropped, and values
     * stay as strings. Example: a query with two known keys and one unknown key yields a two-entry
     * map.
     */
    public static Map<MimezaAnalyticsEventParam, Object> parseCampaignParams(String referrerRaw) {
        Map<String, String> campaignParms = ReferrerDecoder.parseQuery(referrerRaw);
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        for (Map.Entry<String, String> entry : campaignParms.entrySet()) {
            MimezaAnalyticsEventParam campaignParam = MimezaAnalyticsCampaignEventParam.fromName(entry.getKey());
            if (campaignParam != null) {
                params.put(campaignParam, entry.getValue());
            }
        }
        return params;
    }

    /**
     * Collects the device parameters shared by several events. The stored registration id and the
     * MAC address are added only when non-blank. The device id from ClientInfo is added
     * unconditionally, so getClientInfo must return a non-null value.
     */
    public static Map<MimezaAnalyticsEventParam, Object> buildDeviceParams(Context context) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        final String fcmId = PreferenceStore.getValue(AppCredentialPreference.GCM_REG_ID, "");
        if (!ValueParser.isNullOrBlank(fcmId)) {
            params.put(MimezaAnalyticsCampaignEventParam.GCM_ID, fcmId);
        }
        final ClientInfo clientInfo = DeviceIdentity.getClientInfo();
        params.put(MimezaAnalyticsAppEventParam.DEVICE_ID, clientInfo.getDeviceId());
        final String macAddress = NetworkInfoHelper.getMacAddress(context);
        if (!ValueParser.isNullOrBlank(macAddress)) {
            params.put(MimezaAnalyticsAppEventParam.MAC_ADDRESS, macAddress);
        }
        // The install referrer is sent whole as REFERRER_RAW and also split into campaign params.
        // The split entries are merged afterwards, so a decoded key that maps to the same param
        // would replace the raw one.
        final String rawReferrer = CurrentClientInfoHelper.getInstallReferrer();
        if (!ValueParser.isNullOrBlank(rawReferrer)) {
            params.put(MimezaAnalyticsCampaignEventParam.REFERRER_RAW, rawReferrer);
            Map<MimezaAnalyticsEventParam, Object> splitCampaign = parseCampaignParams(rawReferrer);
            params.putAll(splitCampaign);
        }
        return params;
    }

    /**
     * Logs a feed list view for a screen without TabInfo. An empty tab type falls back to the
     * search page type; otherwise the given type is lowercased. TABNAME and TABITEM_ID both take
     * the selected tab name, or defaultTabName when that is empty. CARD_COUNT is omitted for a
     * null or empty list, while the page number is always sent.
     */
    public static void trackVideoListView(List<UGCFeedAsset> feedAssetList, PageReferrer localReferrer, int pageNo, MimezaAnalyticsEventSection section, String referrerRaw, String selectedTabName, String defaultTabName, String selectedTabtype) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        if (!AndroidUtils.isEmpty(referrerRaw)) {
            params.put(AnalyticsParam.REFERRER_RAW, referrerRaw);
        }
        if (AndroidUtils.isEmpty(selectedTabtype)) {
            params.put(MimezaAnalyticsCommonEventParam.TABTYPE, PageType.SEARCH.getPageType());
        } else {
            params.put(MimezaAnalyticsCommonEventParam.TABTYPE, selectedTabtype.toLowerCase());
        }
        if (AndroidUtils.isEmpty(selectedTabName)) {
            params.put(MimezaAnalyticsCommonEventParam.TABNAME, defaultTabName);
            params.put(MimezaAnalyticsCommonEventParam.TABITEM_ID, defaultTabName);
        } else {
            params.put(MimezaAnalyticsCommonEventParam.TABNAME, selectedTabName);
            params.put(MimezaAnalyticsCommonEventParam.TABITEM_ID, selectedTabName);
        }
        if (!AndroidUtils.isNullOrEmpty(feedAssetList)) {
            params.put(MimezaAnalyticsCommonEventParam.CARD_COUNT, feedAssetList.size());
        }
        params.put(MimezaAnalyticsCommonEventParam.LATEST_PAGENUMBER, pageNo);
        AnalyticsClient.logEvent(MimezaAnalyticsCommonEvent.VIDEO_LIST_VIEW, section, params, localReferrer);
    }

    /**
     * Tab variant that derives the tab type from TabInfo. When the type is empty, a name starting
     * with # maps to the tags page type and any other name maps to search; a present type is
     * lowercased. Example: name #dance with an empty type gives the tags type. A null tabInfo
     * sends no tab fields, and the tab name must be non-null when the type is empty.
     */
    public static void trackTabVideoListView(List<UGCFeedAsset> feedAssetList, TabInfo tabInfo, PageReferrer localReferrer, int tabPosition, int pageNo, MimezaAnalyticsEventSection section, String referrerRaw) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        if (!AndroidUtils.isEmpty(referrerRaw)) {
            params.put(AnalyticsParam.REFERRER_RAW, referrerRaw);
        }
        if (tabInfo != null) {
            params.put(MimezaAnalyticsCommonEventParam.TABNAME, tabInfo.getTabName());
            params.put(MimezaAnalyticsCommonEventParam.TABITEM_ID, tabInfo.getTabName());
            if (AndroidUtils.isEmpty(tabInfo.getTabType()) && !tabInfo.getTabName().startsWith("#")) {
                params.put(MimezaAnalyticsCommonEventParam.TABTYPE, PageType.SEARCH.getPageType());
            } else if (AndroidUtils.isEmpty(tabInfo.getTabType()) && tabInfo.getTabName().startsWith("#")) {
                params.put(MimezaAnalyticsCommonEventParam.TABTYPE, PageType.TAGS.getPageType());
            } else {
                params.put(MimezaAnalyticsCommonEventParam.TABTYPE, tabInfo.getTabType().toLowerCase());
            }
        }
        if (!AndroidUtils.isNullOrEmpty(feedAssetList)) {
            params.put(MimezaAnalyticsCommonEventParam.CARD_COUNT, feedAssetList.size());
        }
        // Tab position and page number are sent whether or not tabInfo is present.
        params.put(MimezaAnalyticsCommonEventParam.TABINDEX, tabPosition);
        params.put(MimezaAnalyticsCommonEventParam.LATEST_PAGENUMBER, pageNo);
        AnalyticsClient.logEvent(MimezaAnalyticsCommonEvent.VIDEO_LIST_VIEW, section, params, localReferrer);
    }

    /**
     * Profile variant of the list view. The tab type is SELF_PROFILE when the signed-in user id
     * matches the profile's user id ignoring case, and USER_PROFILE otherwise. profileAsset must
     * be non-null whenever tabInfo is. Tab type and item id are skipped when the profile has no
     * user id.
     */
    public static void trackProfileVideoListView(UGCProfileAsset profileAsset, List<UGCFeedAsset> feedAssetList, UGCProfileAsset.ProfileTabFeed tabInfo, PageReferrer localReferrer, int tabPosition, int pageNo, MimezaAnalyticsEventSection section, String referrerRaw) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        if (!AndroidUtils.isEmpty(referrerRaw)) {
            params.put(AnalyticsParam.REFERRER_RAW, referrerRaw);
        }
        if (tabInfo != null) {
            params.put(MimezaAnalyticsCommonEventParam.TABNAME, tabInfo.getTabName());
            if (!AndroidUtils.isEmpty(profileAsset.getUserId())) {
                // The self check needs a signed-in user id, so a viewer without one always falls
                // into the USER_PROFILE branch.
                if (SsoUtils.hasUserId() && SsoUtils.getUserId().equalsIgnoreCase(profileAsset.getUserId())) {
                    params.put(MimezaAnalyticsCommonEventParam.TABTYPE, PageType.SELF_PROFILE.getPageType());
                    params.put(MimezaAnalyticsCommonEventParam.TABITEM_ID, tabInfo.getTabName());

                } else {
                    params.put(MimezaAnalyticsCommonEventParam.TABTYPE, PageType.USER_PROFILE.getPageType());
                    // For another user's profile the item id joins user id and tab name, for
                    // example u1 and videos give u1_videos. The viewed user's id and name are
                    // added, with the default_name string used for an empty name.
                    params.put(MimezaAnalyticsCommonEventParam.TABITEM_ID, profileAsset.getUserId() + "_" + tabInfo.getTabName());
                    params.put(MimezaVideoAnalyticsEventParams.VIEWED_UUID, profileAsset.getUserId());
                    params.put(MimezaVideoAnalyticsEventParams.VIEWED_USER_NAME, AndroidUtils.isEmpty(profileAsset.getName()) ? AndroidUtils.getString(R.string.default_name) : profileAsset.getName());
                }
            }
        }
        if (!AndroidUtils.isNullOrEmpty(feedAssetList)) {
            params.put(MimezaAnalyticsCommonEventParam.CARD_COUNT, feedAssetList.size());
        }
        params.put(MimezaAnalyticsCommonEventParam.TABINDEX, tabPosition);
        params.put(MimezaAnalyticsCommonEventParam.LATEST_PAGENUMBER, pageNo);
        AnalyticsClient.logEvent(MimezaAnalyticsCommonEvent.VIDEO_LIST_VIEW, section, params, localReferrer);
    }

    /**
     * Sends the card view at most once per asset object. The isCardViewEventFired flag is set
     * before sending, so repeated calls with the same asset are ignored. A new PageReferrer is
     * built from cardReferrer rather than passing cardReferrer itself. The event goes out as a
     * view event with ClientType.RALNOFEN.
     */
    public static void trackVideoCardView(UGCFeedAsset feedAsset, PageReferrer cardReferrer, int position, MimezaAnalyticsEventSection section) {
        if (!feedAsset.isCardViewEventFired) {
            feedAsset.isCardViewEventFired = true;
            PageReferrer referrer = new PageReferrer(cardReferrer);
            trackVideoEvent(feedAsset, MimezaAnalyticsCommonEvent.VIDEO_CARD_VIEW, referrer, false, position, ClientType.RALNOFEN, true, section);
        }
    }

    /**
     * Clicks are not deduplicated and are sent as action events with no client type.
     */
    public static void trackVideoCardClick(UGCFeedAsset feedAsset, PageReferrer cardReferrer, int position, MimezaAnalyticsEventSection section) {
        trackVideoEvent(feedAsset, MimezaAnalyticsCommonEvent.VIDEO_CARD_CLICK, cardReferrer, false, position, null, false, section);
    }

    /**
     * Builds the video page parameters. The local referrer supplies the lead fields, the referrer
     * argument supplies the flow fields, and flowReferrer becomes the referrer for
     * sendVideoPageView. The first two blocks are skipped for a null referrer, but flowReferrer
     * must be non-null because sendVideoPageView reads it directly.
     */
    public static Map<String, Object> buildVideoPageParams(UGCFeedAsset feedAsset, PageReferrer referrer, PageReferrer localReferrer, PageReferrer flowReferrer, String referrerRaw, MimezaAnalyticsEventSection section) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        if (localReferrer != null) {
            params.put(AnalyticsParam.REFERRER_LEAD, localReferrer.getReferrer().getReferrerId());
            params.put(AnalyticsParam.REFERRER_LEAD_ID, localReferrer.getId());
        }
        if (referrer != null) {
            params.put(MimezaAnalyticsAppEventParam.REFERRER_FLOW, referrer.getReferrer().getReferrerId());
            params.put(MimezaAnalyticsAppEventParam.REFERRER_FLOW_ID, referrer.getId());
            params.put(MimezaAnalyticsAppEventParam.SUB_REFERRER_FLOW_ID, referrer.getSubId());
        }
        if (!AndroidUtils.isEmpty(referrerRaw)) {
            params.put(AnalyticsParam.REFERRER_RAW, referrerRaw);
        }
        // Item id, owner uuid, the local-video USER_ID and tag ids use the same rules as the like,
        // share and download events.
        params.put(MimezaVideoAnalyticsEventParams.ITEM_ID, feedAsset.getContentId());
        if (feedAsset.getUser() != null) {
            params.put(MimezaVideoAnalyticsEventParams.ITEM_USER_ID, feedAsset.getUser().getUserUuid());
        }
        if (feedAsset.isLocalVideo()) {
            params.put(MimezaAnalyticsAppEventParam.USER_ID, AppPreferences.getUniqueUuid());
        }
        params.put(MimezaVideoAnalyticsEventParams.ITEM_TAG_IDS, feedAsset.getTags());
        return sendVideoPageView(feedAsset, flowReferrer, params, section);
    }

    /**
     * Adds device and app state params to the enum-keyed map and derives a string-keyed map
     * through AttributeFilter. Session params and the four referrer fields are added to the
     * string-keyed map only. logEvent receives the enum-keyed map and the referrer, and the
     * string-keyed map is returned to the caller.
     */
    private static Map<String, Object> sendVideoPageView(UGCFeedAsset asset, PageReferrer referrer, Map<MimezaAnalyticsEventParam, Object> params, MimezaAnalyticsEventSection section) {
        addAppStateParams(MimezaAnalyticsCommonEvent.VIDEO_PAGE_VIEW, params);
        final Map<String, Object> appParams = AttributeFilter.filter(params);
        appParams.putAll(MimezaAnalyticsAppState.getInstance().getSessionParams());
        appParams.put(MimezaAnalyticsAppEventParam.REFERRER.getName(), referrer.getReferrer());
        appParams.put(MimezaAnalyticsAppEventParam.REFERRER_ID.getName(), referrer.getId());
        appParams.put(MimezaAnalyticsAppEventParam.SUB_REFERRER_ID.getName(), referrer.getSubId());
        appParams.put(MimezaAnalyticsAppEventParam.REFERRER_ACTION.getName(), referrer.getReferrerAction());
        // A null section falls back to the app section before logging.
        section = (section == null) ? MimezaAnalyticsEventSection.MIMEZA_APP : section;
        AnalyticsClient.logEvent(MimezaAnalyticsCommonEvent.VIDEO_PAGE_VIEW, section, params, referrer);
        return appParams;
    }

    /**
     * Logs a server-side event in the MIMEZA_APP_SERVER section. The fcmId argument is sent as
     * UDID and deviceId as ANDROID_ID. Device params are merged after the explicit ids and app
     * state params last, so on any overlapping key the later value wins.
     */
    public static void trackServerEvent(MimezaAnalyticsAppEvent event, String pageUrl, String fcmId, String deviceId, String clientId) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        params.put(MimezaAnalyticsAppEventParam.CLIENT_ID, clientId);
        params.put(MimezaAnalyticsCampaignEventParam.ANDROID_ID, deviceId);
        params.put(MimezaAnalyticsCampaignEventParam.UDID, fcmId);
        params.put(MimezaAnalyticsCampaignEventParam.PAGE, pageUrl);
        params.put(MimezaAnalyticsCampaignEventParam.INSTALL_TYPE, AppPreferences.getAppInstallType().name());
        params.put(MimezaAnalyticsCampaignEventParam.CLIENT_ID_ISSUED, AppPreferences.getClientIdState());
        Map<MimezaAnalyticsEventParam, Object> dParams = buildDeviceParams(AndroidUtils.getApplication());
        params.putAll(dParams);
        addAppStateParams(event, params);
        AnalyticsClient.logEvent(event, MimezaAnalyticsEventSection.MIMEZA_APP_SERVER, params);
    }
    /**
     * Same assembly as trackServerEvent, except the ids arrive under their own names and
     * INSTALL_TYPE holds the install type value itself rather than its name.
     */
    public static void trackServerEventWithIds(MimezaAnalyticsAppEvent event, String clientId, String androidId, String UDID, String pageUrl){
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        params.put(MimezaAnalyticsAppEventParam.CLIENT_ID, clientId);
        params.put(MimezaAnalyticsCampaignEventParam.ANDROID_ID, androidId);
        params.put(MimezaAnalyticsCampaignEventParam.UDID, UDID);
        params.put(MimezaAnalyticsCampaignEventParam.INSTALL_TYPE, AppPreferences.getAppInstallType());
        params.put(MimezaAnalyticsCampaignEventParam.CLIENT_ID_ISSUED, AppPreferences.getClientIdState());
        Map<MimezaAnalyticsEventParam, Object> dParams = buildDeviceParams(AndroidUtils.getApplication());
        params.putAll(dParams);
        addAppStateParams(event, params);
        AnalyticsClient.logEvent(event, MimezaAnalyticsEventSection.MIMEZA_APP_SERVER, params);
    }

    /**
     * Builds the same parameters as trackServerEventWithIds for the given event, including the
     * merge order in which app state params come last.
     */
    public static void trackServerEventWithInstall(MimezaAnalyticsAppEvent event, String clientId, String androidId, String UDID, String pageUrl){
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        params.put(MimezaAnalyticsAppEventParam.CLIENT_ID, clientId);
        params.put(MimezaAnalyticsCampaignEventParam.ANDROID_ID, androidId);
        params.put(MimezaAnalyticsCampaignEventParam.UDID, UDID);
        params.put(MimezaAnalyticsCampaignEventParam.INSTALL_TYPE, AppPreferences.getAppInstallType());
        params.put(MimezaAnalyticsCampaignEventParam.CLIENT_ID_ISSUED, AppPreferences.getClientIdState());
        Map<MimezaAnalyticsEventParam, Object> dParams = buildDeviceParams(AndroidUtils.getApplication());
        params.putAll(dParams);
        addAppStateParams(event, params);
        AnalyticsClient.logEvent(event, MimezaAnalyticsEventSection.MIMEZA_APP_SERVER, params);
    }

    /**
     * Logs a like for a non-null asset, with IS_LIKED carrying the isLiked argument. The referrer
     * is a new VIDEO_DETAIL PageReferrer keyed by the content id with a CLICK action. A local
     * video also carries the device's unique uuid as USER_ID.
     */
    public static void trackVideoLiked(UGCFeedAsset feedAsset, boolean isLiked, MimezaAnalyticsEventSection section) {
        if (feedAsset != null) {
            Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
            params.put(MimezaVideoAnalyticsEventParams.ITEM_ID, feedAsset.getContentId());
            if (feedAsset.getUser() != null) {
                params.put(MimezaVideoAnalyticsEventParams.ITEM_USER_ID, feedAsset.getUser().getUserUuid());
            }
            if (feedAsset.isLocalVideo()) {
                params.put(MimezaAnalyticsAppEventParam.USER_ID, AppPreferences.getUniqueUuid());
            }
            section = (section == null) ? MimezaAnalyticsEventSection.MIMEZA_APP : section;
            params.put(MimezaVideoAnalyticsEventParams.ITEM_TAG_IDS, feedAsset.getTags());
            params.put(MimezaAnalyticsCommonEventParam.IS_LIKED, isLiked);
            AnalyticsClient.logEvent(MimezaAnalyticsCommonEvent.VIDEO_LIKED, section, params, new PageReferrer(MimezaReferrer.VIDEO_DETAIL, feedAsset.getContentId(), MimezaAnalyticsUserAction.CLICK.name()));
        }
    }

    /**
     * Uses the item fields and the VIDEO_DETAIL click referrer of trackVideoLiked, without a like
     * flag. A null asset logs nothing.
     */
    public static void trackVideoShared(UGCFeedAsset feedAsset, MimezaAnalyticsEventSection section) {
        if (feedAsset != null) {
            Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
            params.put(MimezaVideoAnalyticsEventParams.ITEM_ID, feedAsset.getContentId());
            if (feedAsset.getUser() != null) {
                params.put(MimezaVideoAnalyticsEventParams.ITEM_USER_ID, feedAsset.getUser().getUserUuid());
            }
            if (feedAsset.isLocalVideo()) {
                params.put(MimezaAnalyticsAppEventParam.USER_ID, AppPreferences.getUniqueUuid());
            }
            section = (section == null) ? MimezaAnalyticsEventSection.MIMEZA_APP : section;
            params.put(MimezaVideoAnalyticsEventParams.ITEM_TAG_IDS, feedAsset.getTags());
            AnalyticsClient.logEvent(MimezaAnalyticsCommonEvent.VIDEO_SHARED, section, params, new PageReferrer(MimezaReferrer.VIDEO_DETAIL, feedAsset.getContentId(), MimezaAnalyticsUserAction.CLICK.name()));
        }
    }

    /**
     * Builds the same item fields and referrer as trackVideoShared for a download. A null asset
     * logs nothing and a null section becomes the app section.
     */
    public static void trackVideoDownload(UGCFeedAsset feedAsset, MimezaAnalyticsEventSection section) {
        if (feedAsset != null) {
            Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
            params.put(MimezaVideoAnalyticsEventParams.ITEM_ID, feedAsset.getContentId());
            if (feedAsset.getUser() != null) {
                params.put(MimezaVideoAnalyticsEventParams.ITEM_USER_ID, feedAsset.getUser().getUserUuid());
            }
            if (feedAsset.isLocalVideo()) {
                params.put(MimezaAnalyticsAppEventParam.USER_ID, AppPreferences.getUniqueUuid());
            }
            section = (section == null) ? MimezaAnalyticsEventSection.MIMEZA_APP : section;
            params.put(MimezaVideoAnalyticsEventParams.ITEM_TAG_IDS, feedAsset.getTags());
            AnalyticsClient.logEvent(MimezaAnalyticsCommonEvent.VIDEO_DOWNLOAD, section, params, new PageReferrer(MimezaReferrer.VIDEO_DETAIL, feedAsset.getContentId(), MimezaAnalyticsUserAction.CLICK.name()));
        }
    }

    /**
     * Convenience form of trackVideoEventWithParams that starts from an empty parameter map.
     */
    public static void trackVideoEvent(UGCFeedAsset feedAsset, MimezaAnalyticsEvent event, PageReferrer referrer, boolean autoPlayed, int position, ClientType client, boolean isViewEvent, MimezaAnalyticsEventSection section) {
        trackVideoEventWithParams(null, feedAsset, event, referrer, autoPlayed, position, client, isViewEvent, section);
    }

    /**
     * Adds item id, card position and card attributes to the given map, or to a new map when none
     * is given, so a caller-supplied map is changed in place. Nothing is logged for a null asset.
     * View events go through logEvent and all others through logActionEvent, both passing null
     * between the params and the referrer.
     */
    public static void trackVideoEventWithParams(Map<MimezaAnalyticsEventParam, Object> eventParams, UGCFeedAsset feedAsset, MimezaAnalyticsEvent event, PageReferrer referrer, boolean autoPlayed, int position, ClientType client, boolean isViewEvent, MimezaAnalyticsEventSection section) {
        Map<MimezaAnalyticsEventParam, Object> params = eventParams;
        params = (params == null) ? new HashMap<>() : params;
        if (feedAsset != null) {
            addItemPosition(feedAsset, params, position);
            addCardAttributes(feedAsset, params);
            // Missing or unknown sections fall back to the app section
            if (section == null) {
                section = MimezaAnalyticsEventSection.MIMEZA_APP;
            } else if (AndroidUtils.isEmpty(section.getEventSection()) || section.getEventSection().equalsIgnoreCase(MimezaAnalyticsEventSection.UNKNOWN.getEventSection())) {
                section = MimezaAnalyticsEventSection.MIMEZA_APP;
            }
            if (isViewEvent) {
                AnalyticsClient.logEvent(event, section, params, null, referrer);
            } else {
                AnalyticsClient.logActionEvent(event, section, params, null, referrer);
            }
        }
    }

    /**
     * Adds card type and UI type when non-null, and tag ids when the tags are not empty. Absent
     * values leave any existing entries in the map as they are.
     */
    private static void addCardAttributes(UGCFeedAsset feedAsset, Map<MimezaAnalyticsEventParam, Object> params) {
        if (feedAsset.getCardType() != null) {
            params.put(AnalyticsParam.CARD_TYPE, feedAsset.getCardType());
        }
        if (feedAsset.getUiType() != null) {
            params.put(AnalyticsParam.UI_TYPE, feedAsset.getUiType());
        }
        if (!AndroidUtils.isEmpty(feedAsset.getTags())) {
            params.put(MimezaVideoAnalyticsEventParams.ITEM_TAG_IDS, feedAsset.getTags());
        }
    }

    /**
     * Card position is sent as a string; for example, position 3 becomes "3".
     */
    private static void addItemPosition(UGCFeedAsset feedAsset, Map<MimezaAnalyticsEventParam, Object> params, int position) {
        if (feedAsset != null) {
            params.put(AnalyticsParam.ITEM_ID, feedAsset.getContentId());
            params.put(AnalyticsParam.CARD_POSITION, String.valueOf(position));
        }
    }

    /**
     * Merges device info params first and then the app state's params for this event, so app state
     * values win on any shared key. Both are merged over whatever the caller put in earlier.
     */
    public static void addAppStateParams(MimezaAnalyticsEvent event, Map<MimezaAnalyticsEventParam, Object> params) {
        params.putAll(MimezaAnalyticsEventHelper.getDeviceInfoParams(DeviceIdentity.getDeviceInfo()));
        params.putAll(MimezaAnalyticsAppState.getInstance().getEventParams(event));
    }

    /**
     * Adds only the referrer's action to the caller's map, which is changed in place; the referrer
     * itself is not passed to logEvent. params must be non-null when a referrer is given.
     */
    public static void trackAppEventWithReferrer(MimezaAnalyticsAppEvent event, Map<MimezaAnalyticsEventParam, Object> params, PageReferrer referrer, MimezaAnalyticsEventSection section) {
        if (referrer != null) {
            params.put(MimezaAnalyticsAppEventParam.REFERRER_ACTION, referrer.getReferrerAction());
        }
        AnalyticsClient.logEvent(event, section, params);
    }

    /**
     * Reports a created post in the MIMEZA_CREATEPOST section. feedAsset must be non-null because
     * its card attributes and content id are read unconditionally. The soundtrack fields,
     * including HAS_SOUNDTRACK set to true, appear only when the upload details carry track info;
     * otherwise HAS_SOUNDTRACK is simply absent.
     */
    public static void trackPostCreated(MimezaAnalyticsEvent event, UGCFeedAsset feedAsset, UploadFeedDetails uploadFeedDetails, VideoMetaData videoMetaData, MimezaAnalyticsEventSection section) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        addCardAttributes(feedAsset, params);
        params.put(AnalyticsParam.ITEM_ID, feedAsset.getContentId());
        // USER_ID is the signed-in user's id and is omitted when no user is logged in.
        if (SsoUtils.isUserLoggedIn()) {
            params.put(MimezaAnalyticsAppEventParam.USER_ID, SsoUtils.getUserId());
        }
        if (uploadFeedDetails != null && uploadFeedDetails.getTrackInfo() != null) {
            params.put(MimezaAnalyticsAppEventParam.AUDIO_DISPALY_TITLE, uploadFeedDetails.getTrackInfo().getDisplayTitle());
            params.put(MimezaAnalyticsAppEventParam.HAS_SOUNDTRACK, true);
            params.put(MimezaAnalyticsAppEventParam.AUDIO_DURATION, uploadFeedDetails.getTrackInfo().getDuration());
            params.put(MimezaAnalyticsAppEventParam.AUDIO_ARTIST, uploadFeedDetails.getTrackInfo().getArtist());
            params.put(MimezaAnalyticsAppEventParam.AUDIO_GENRE, uploadFeedDetails.getTrackInfo().getGenre());
        }
        if (uploadFeedDetails != null) {
            params.put(MimezaAnalyticsAppEventParam.VIDEO_SHADE, uploadFeedDetails.getVideoShade());
            params.put(MimezaAnalyticsAppEventParam.CATEGORIES, uploadFeedDetails.getCategoryTitle());
            params.put(MimezaAnalyticsAppEventParam.TAGS, uploadFeedDetails.getHashtags());
        }
        if (videoMetaData != null) {
            params.put(MimezaAnalyticsAppEventParam.VIDEO_LENGTH, videoMetaData.getVideoLength());
            // The rotation in degrees is mapped through VideoRotation.fromDegree and sent by enum
            // name.
            params.put(MimezaAnalyticsAppEventParam.VIDEO_MODE, VideoRotation.fromDegree(videoMetaData.getRotation()).name());
            params.put(MimezaAnalyticsAppEventParam.VIDEO_RESOLUTION, videoMetaData.getDimensions());
        }
        // PAGE_VIEW_EVENT is set to false for this event.
        params.put(MimezaAnalyticsAppEventParam.PAGE_VIEW_EVENT, false);
        AnalyticsClient.logEvent(event, MimezaAnalyticsEventSection.MIMEZA_CREATEPOST, params);
    }

    /**
     * Logs a screen event whose ITEM_TYPE is the screen type's text. A null screen type or empty
     * text sends an empty map with the given referrer.
     */
    public static void trackScreenEvent(ScreenType screenType, PageReferrer referrer, MimezaAnalyticsEvent event, MimezaAnalyticsEventSection section) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        if (screenType != null && !AndroidUtils.isEmpty(screenType.getType())) {
            params.put(MimezaAnalyticsAppEventParam.ITEM_TYPE, screenType.getType());
        }
        AnalyticsClient.logEvent(event, section, params, referrer);
    }

    /**
     * Like trackScreenEvent, and also adds ITEM_ID when id is not empty.
     */
    public static void trackScreenItemEvent(ScreenType screenType, String id, PageReferrer referrer, MimezaAnalyticsEvent event, MimezaAnalyticsEventSection section) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        if (screenType != null && !AndroidUtils.isEmpty(screenType.getType())) {
            params.put(MimezaAnalyticsAppEventParam.ITEM_TYPE, screenType.getType());
        }
        if (!AndroidUtils.isEmpty(id)) {
            params.put(MimezaAnalyticsAppEventParam.ITEM_ID, id);
        }
        AnalyticsClient.logEvent(event, section, params, referrer);
    }

    /**
     * Logs a follow or unfollow from a profile in the profile section. ITEM_TYPE is read from the
     * button type, so buttonType must be non-null. For a non-null profile the item id is its user
     * id when set, and ITEM_NAME falls back to the default_name string when the name is empty.
     */
    public static void trackProfileFollowAction(MimezaAnalyticsCommonEvent event, UGCProfileAsset profileAsset, FollowOrUnFollowButtonType buttonType, PageReferrer referrer) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        if (!AndroidUtils.isEmpty(buttonType.getType())) {
            params.put(MimezaAnalyticsAppEventParam.ITEM_TYPE, buttonType.getType());
        }
        if (profileAsset != null) {
            if (!AndroidUtils.isEmpty(profileAsset.getUserId())) {
                params.put(MimezaAnalyticsAppEventParam.ITEM_ID, profileAsset.getUserId());

            }
            if (!AndroidUtils.isEmpty(profileAsset.getName())) {
                params.put(MimezaAnalyticsAppEventParam.ITEM_NAME, profileAsset.getName());
            } else {
                params.put(MimezaAnalyticsAppEventParam.ITEM_NAME, AndroidUtils.getString(R.string.default_name));
            }
        }
        AnalyticsClient.logEvent(event, MimezaAnalyticsEventSection.MIMEZA_PROFILE, params, referrer);
    }

    /**
     * Same shape as trackProfileFollowAction for an entry in a following list, using the asset's
     * user uuid as the item id.
     */
    public static void trackFollowingFollowAction(MimezaAnalyticsCommonEvent event, UGCProfileFollowingAsset profileAsset, FollowOrUnFollowButtonType buttonType, PageReferrer referrer) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        if (!AndroidUtils.isEmpty(buttonType.getType())) {
            params.put(MimezaAnalyticsAppEventParam.ITEM_TYPE, buttonType.getType());
        }
        if (profileAsset != null) {
            if (!AndroidUtils.isEmpty(profileAsset.getUserUuid())) {
                params.put(MimezaAnalyticsAppEventParam.ITEM_ID, profileAsset.getUserUuid());

            }
            if (!AndroidUtils.isEmpty(profileAsset.getName())) {
                params.put(MimezaAnalyticsAppEventParam.ITEM_NAME, profileAsset.getName());
            } else {
                params.put(MimezaAnalyticsAppEventParam.ITEM_NAME, AndroidUtils.getString(R.string.default_name));
            }
        }
        AnalyticsClient.logEvent(event, MimezaAnalyticsEventSection.MIMEZA_PROFILE, params, referrer);
    }

    /**
     * Same shape as trackFollowingFollowAction for an entry in a followers list, also logged in
     * the profile section.
     */
    public static void trackFollowersFollowAction(MimezaAnalyticsCommonEvent event, UGCProfileFollowersAsset profileAsset, FollowOrUnFollowButtonType buttonType, PageReferrer referrer) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        if (!AndroidUtils.isEmpty(buttonType.getType())) {
            params.put(MimezaAnalyticsAppEventParam.ITEM_TYPE, buttonType.getType());
        }
        if (profileAsset != null) {
            if (!AndroidUtils.isEmpty(profileAsset.getUserUuid())) {
                params.put(MimezaAnalyticsAppEventParam.ITEM_ID, profileAsset.getUserUuid());

            }
            if (!AndroidUtils.isEmpty(profileAsset.getName())) {
                params.put(MimezaAnalyticsAppEventParam.ITEM_NAME, profileAsset.getName());
            } else {
                params.put(MimezaAnalyticsAppEventParam.ITEM_NAME, AndroidUtils.getString(R.string.default_name));
            }
        }
        AnalyticsClient.logEvent(event, MimezaAnalyticsEventSection.MIMEZA_PROFILE, params, referrer);
    }

    /**
     * Follow action from a video card. The profile fields are added only when the asset has a user
     * with a non-empty uuid, and the name falls back to default_name. Unlike the other follow
     * methods, the section comes from the caller.
     */
    public static void trackVideoFollowAction(MimezaAnalyticsCommonEvent event, UGCFeedAsset profileAsset, FollowOrUnFollowButtonType buttonType, PageReferrer referrer, MimezaAnalyticsEventSection eventSection) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        if (!AndroidUtils.isEmpty(buttonType.getType())) {
            params.put(MimezaAnalyticsAppEventParam.ITEM_TYPE, buttonType.getType());
        }
        if (profileAsset != null && profileAsset.getUser() != null && !AndroidUtils.isEmpty(profileAsset.getUser().getUserUuid())) {
            if (!AndroidUtils.isEmpty(profileAsset.getUser().getUserUuid())) {
                params.put(MimezaAnalyticsAppEventParam.ITEM_ID, profileAsset.getUser().getUserUuid());
            }
            if (!AndroidUtils.isEmpty(profileAsset.getUser().getName())) {
                params.put(MimezaAnalyticsAppEventParam.ITEM_NAME, profileAsset.getUser().getName());
            } else {
                params.put(MimezaAnalyticsAppEventParam.ITEM_NAME, AndroidUtils.getString(R.string.default_name));
            }
        }
        AnalyticsClient.logEvent(event, eventSection, params, referrer);
    }
}
