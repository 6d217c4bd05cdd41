/*
 * Applies the server's upgrade info to the app. Most UpgradeInfo fields are copied into
 * PreferenceStore so they persist. Some are also pushed into live holders such as
 * AsyncTrackInterceptor, ApiDelayConfig, ErrorEventLogger, Tracker and AppSettingsProvider, so the
 * running process uses them at once. applyUpgradeInfo is the only public method and runs top to
 * bottom with no early exit, calling two private helpers for image-replacement settings and cookie
 * clearing. Nested objects such as tab info, permissions and community data are stored as JSON
 * strings. The response and its data must be non-null, since info is dereferenced right away.
 */
package com.ixterix.onboarding.upgrade;

import com.zalvefen.helpers.ShareBaseUrlHolder;
import com.zalvefen.utils.NetworkQualityContainer;
import com.google.gson.Gson;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.CookieParser;
import com.ralnofen.common.helper.common.JsonTypeAdapter;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.common.ValueParser;
import com.ralnofen.common.helper.config.CommonConfig;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.model.DomainCookieInfo;
import com.ralnofen.dhutil.helper.ErrorEventLogger;
import com.ralnofen.dhutil.helper.api.ApiDelayConfig;
import com.ralnofen.dhutil.helper.network.AppSettingsProvider;
import com.ralnofen.dhutil.helper.preference.AppRatePreference;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.helper.preference.AstroPreference;
import com.ralnofen.dhutil.helper.preference.UserDetailPreference;
import com.ralnofen.dhutil.helper.preference.UserPreferenceUtil;
import com.ralnofen.dhutil.model.entity.Community.CommunityResponse;
import com.ralnofen.dhutil.model.entity.appsection.ContestAsset;
import com.ralnofen.dhutil.model.entity.appsection.ZeroSearchResponse;
import com.ralnofen.dhutil.model.entity.baseurl.BaseUrl;
import com.ralnofen.dhutil.model.entity.baseurl.ShareBaseUrl;
import com.ralnofen.dhutil.model.entity.permission.PermissionResponse;
import com.ralnofen.dhutil.model.entity.upgrade.EmbeddedImage;
import com.ralnofen.dhutil.model.entity.upgrade.ImageReplacementSetting;
import com.ralnofen.dhutil.model.entity.upgrade.MainTab;
import com.ralnofen.dhutil.model.entity.upgrade.TabInfo;
import com.ralnofen.dhutil.model.entity.upgrade.UpgradeInfo;
import com.ralnofen.dhutil.model.entity.upgrade.UpgradeInfoResponse;
import com.ralnofen.dhutil.model.entity.upgrade.Value;
import com.ralnofen.track.AsyncTrackInterceptor;
import com.ralnofen.track.Tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UpgradeSettingsApplier {

    /**
     * isBoldPrefQueried controls only whether IS_BOLD_STYLE is written; no other step reads it.
     */
    public static void applyUpgradeInfo(UpgradeInfoResponse response,
            boolean isBoldPrefQueried) {
        UpgradeInfo info = response.getData();
        // A client id that AndroidUtils.isEmpty rejects leaves the stored client id unchanged
        // instead of clearing it.
        if (!AndroidUtils.isEmpty(info.getClientId())) {
            UserPreferenceUtil.setClientId(info.getClientId());
        }

        if (isBoldPrefQueried) {
            PreferenceStore.putValue(AppStatePreference.IS_BOLD_STYLE,
                    info.isShowBoldFont());
        }

        PreferenceStore.putValue(GenericAppStatePreference.SERVER_SENT_LATEST_APP_VERSION,
                info.getLatestAppVersion());

        PreferenceStore.putValue(GenericAppStatePreference.STORY_DETAIL_ERROR_PAGE_URL,
                info.getStoryDetailErrorPageUrl());

        PreferenceStore.putValue(GenericAppStatePreference.FLOATING_ICON_TYPE, info.getShareFloatingIconType());

        PreferenceStore.putValue(AstroPreference.ASTRO_SUBSCRIBED, info.isAstroSubscribed());

        PreferenceStore.putIfChanged(AppStatePreference.SIMILAR_STORIES_BASE_URL, info.getMoreStoriesBaseUrl());

        PreferenceStore.putValue(GenericAppStatePreference.USE_HTTP_POST_FOR_ANALYTICS,
                info.isUseHttpPostForAnalytics());

        // Each runtime value here is both set on its live holder and written to a preference, so
        // the current process uses it now and the stored copy keeps it.
        AsyncTrackInterceptor.comscoreDelayMillis = info.getComScoreDelayInMilis();
        PreferenceStore.putValue(AppStatePreference.COMSCORE_DELAY_IN_MILLS, info.getComScoreDelayInMilis());

        ApiDelayConfig.setMaxApiDelay(info.getMaxApiDelay());
        PreferenceStore.putValue(GenericAppStatePreference.MAX_API_DELAY, info.getMaxApiDelay());

        // ErrorEventLogger takes its timer period and per-interval event cap from the same fields
        // that are persisted beside them.
        ErrorEventLogger.setTimerDelay(info.getTimerPeriodInSeconds());
        PreferenceStore.putValue(GenericAppStatePreference.ERROR_LOGGING_TIMER_DELAY,
                info.getTimerPeriodInSeconds());

        ErrorEventLogger.setMaxEventsPerInterval(info.getMaxErrorEventPerInterval());
        PreferenceStore.putValue(GenericAppStatePreference.MAX_ERROR_EVENT_PER_INTERVAL,
                info.getMaxErrorEventPerInterval());

        PreferenceStore.putValue(AppStatePreference.FIRE_TRACK_FROM_CACHE, info.isFireTrackFromCache());

        PreferenceStore.putValue(AppStatePreference.FIRE_COMSCORE_TRACK_FROM_CACHE,
                info.isFireComscoreFromCache());

        PreferenceStore.putValue(GenericAppStatePreference.CRICKET_NOTIFICATION_SETTING,
                info.isEnableCricketNotifications());

        // Tracker gets the same two cache flags that were just persisted above.
        Tracker.setFireTrackFromCache(info.isFireTrackFromCache());

        Tracker.setFireComscoreFromCache(info.isFireComscoreFromCache());

        // A missing base URL falls back to the default, so baseUrl is non-null below. CommonConfig's
        // SSO base url changes only when an SSO URL is present, yet SSO_BASE_URL is written even
        // when that URL is null.
        BaseUrl baseUrl = info.getBaseUrl() != null ? info.getBaseUrl() : AppSettingsProvider.getDefaultBaseUrl();
        AppSettingsProvider.setBaseUrl(baseUrl);
        if (baseUrl.getSsoBaseUrl() != null) {
            CommonConfig.getInstance().setSsoBaseUrl(baseUrl.getSsoBaseUrl());
        }
        PreferenceStore.putValue(AppStatePreference.SSO_BASE_URL, baseUrl.getSsoBaseUrl());

        // The whole BaseUrl, whether server-sent or the default, is stored as JSON, so every URL
        // it holds is kept and not only the SSO one.
        String baseUrlJson = new Gson().toJson(baseUrl);
        PreferenceStore.putValue(AppStatePreference.NEWS_BASE_URL, baseUrlJson);

        // A missing default tab falls back to HEADLINES, so the enum name stored below always
        // names a MainTab constant.
        MainTab defaultTab = info.getDefaultTab() != null ? info.getDefaultTab() : MainTab.HEADLINES;
        ShareBaseUrl shareBaseUrl = info.getGooglePlayUrl();
        PreferenceStore.putValue(AppStatePreference.APPLICATION_SHARE_META,
                new Gson().toJson(shareBaseUrl));
        // The holder's cached share URL is cleared right after the new share metadata is written.
        ShareBaseUrlHolder.clearShareBaseUrl();

        // NetworkQualityContainer receives the whole response, not just its data.
        NetworkQualityContainer.applyUpgradeInfo(response);
        AppSettingsProvider.setDefaultTab(defaultTab);
        PreferenceStore.putValue(AppStatePreference.DEFAULT_TAB, defaultTab.name());

        // A null or blank navigation language keeps the provider's current default.
        if (!ValueParser.isNullOrBlank(info.getDefaultNavLang())) {
            AppSettingsProvider.setDefaultNavLanguage(info.getDefaultNavLang());
        }

        // Only an explicit TRUE resets IS_UPGRADE_USER to false; null or false leaves the stored
        // flag as it was.
        if (info.getUpgradeComplete() != null && info.getUpgradeComplete() == Boolean.TRUE) {
            PreferenceStore.putValue(UserDetailPreference.IS_UPGRADE_USER, false);
        }

        boolean isFirebasePerfDisabled = info.isDisableFirebasePerf();
        PreferenceStore.putValue(AppStatePreference.DISABLE_FIREBASE_PERF, isFirebasePerfDisabled);

        // The server values are read, but these two flags are always stored as enabled
        boolean isDisableSlowNetworkPrompts = info.isDisableSlowNetworkPrompts();
        PreferenceStore.putIfChanged(AppStatePreference.DISABLE_SLOW_NETWORK_PROMPTS, true);

        boolean isDisableSlowModeForNewsDesc = info.isDisableSlowModeForNewsDesc();
        PreferenceStore.putIfChanged(AppStatePreference.DISABLE_SLOWMODE_NEWS_DESC, true);

        // Unlike the two flags above, story dislike and the 408 and error-event switches take the
        // server's value.
        boolean storyDislikeEnabled = info.isEnableStoryDislike();
        PreferenceStore.putIfChanged(AppStatePreference.ENABLE_STORY_DISLIKE, storyDislikeEnabled);

        boolean disable408response = info.isDisableHandling408Response();
        boolean disableError = info.isDisableErrorEvent();

        PreferenceStore.putIfChanged(AppStatePreference.DISABLE_HANDLING_408_RESPONSE, disable408response);
        PreferenceStore.putIfChanged(GenericAppStatePreference.DISABLE_ERROR_EVENT, disableError);


        applyImageReplacementSetting(info.getImageSetting());

        Set<String> categories = info.getCategoryList();
        // The category set is stored as a Set, while the nested objects that follow are serialized
        // to JSON.
        PreferenceStore.putValue(AppStatePreference.APP_CATEGORY_SUGGESTION, categories);

        Set<TabInfo> tabInfoList = info.getTabInfoList();
        // These objects are written as JSON strings under each preference's name, so readers must
        // parse them back.
        PreferenceStore.putString(AppStatePreference.APP_TAB_CREATION_INFO.getName(), JsonUtils.toJson(tabInfoList));

        ZeroSearchResponse zeroSearchResponse = info.getZeroSearchResponse();
        PreferenceStore.putString(AppStatePreference.APP_ZERO_SEARCH_RESPONE.getName(), JsonUtils.toJson(zeroSearchResponse));

        ContestAsset promotionContestAsset = info.getContest();
        PreferenceStore.putString(AppStatePreference.APP_PROMOTION_CONTEST_BADGE_INFO.getName(),
                JsonUtils.toJson(promotionContestAsset));

        Integer maximumNumberNotificationsInTray = info.getMaxNotificationsInTray();
        PreferenceStore.putValue(AppStatePreference.MAX_NOTIFICATIONS_IN_TRAY, maximumNumberNotificationsInTray);

        // Rating limits are written only when the server sends a rate config; without one, every
        // AppRatePreference value stays as previously stored.
        if(info!=null && info.getRateConfig()!=null){
            PreferenceStore.putValue(AppRatePreference.IS_APPRATING_DIALOG_ENABLED,   info.getRateConfig().isAppRatingDialogEnabled());
            PreferenceStore.putValue(AppRatePreference.APPRATE_MAX_SESSION_WAIT_TIME_SECONDS,  info.getRateConfig().getMaxSessionWaitTimeSeconds());
            PreferenceStore.putValue(AppRatePreference.APPRATE_MIN_STORIES_VIEWED_PER_SESSION,  info.getRateConfig().getMinStoriesViewedPerSession());
            PreferenceStore.putValue(AppRatePreference.APPRATE_MIN_BOOKS_READ,  info.getRateConfig().getMinBooksRead());
            PreferenceStore.putValue(AppRatePreference.APPRATE_MAX_TIMES_SHOW,  info.getRateConfig().getMaxTimesShow());
            PreferenceStore.putValue(AppRatePreference.APPRATE_MIN_DAYS_WAIT_SHOW,  info.getRateConfig().getMinDaysWaitShow());
            PreferenceStore.putValue(AppRatePreference.APPRATE_MAX_WAIT_DAYS_NEWUSERS_SHOW,  info.getRateConfig().getMaxWaitDaysNewUsersShow());
            PreferenceStore.putValue(AppRatePreference.APPRATE_MIN_LAUNCHES_NEWUSERS_SHOW,  info.getRateConfig().getMinLaunchesNewUsersShow());
            PreferenceStore.putValue(AppRatePreference.APPRATE_MIN_DAYS_USER_AFTER_SHOWN,  info.getRateConfig().getMinDaysUserAfterShown());
            PreferenceStore.putValue(AppRatePreference.APPRATE_MIN_APP_LAUNCHES_AFTER_SHOWN,  info.getRateConfig().getMinAppLaunchesAfterShown());
        }

        PreferenceStore.putValue(AppStatePreference.ENABLE_PERFORMANCE_ANALYTICS, info.isPerformanceAnalyticsEnabled());

        // A null or LATEST upgrade value skips setUpgrade, so the provider keeps whatever upgrade
        // state it already had.
        if (info.getUpgrade() != null && info.getUpgrade() != UpgradeInfo.Upgrade.LATEST) {
            AppSettingsProvider.setUpgrade(info.getUpgrade());
        }

        PreferenceStore.putValue(AppStatePreference.IS_DH_2_DH_REINSTALL, info.isDh2DhReInstall());

        applyClearedCookies(info.getCookieDomainsToBeCleared());

        // Each relaunch delay is multiplied by 1000 before it is stored, e.g. 5 is stored as 5000;
        // the long literal keeps an integer product from overflowing int.
        PreferenceStore.putValue(AppStatePreference.SOFT_RELAUNCH_DELAY, info.getSoftRelaunchDelay()*1000L);
        PreferenceStore.putValue(AppStatePreference.HARD_RELAUNCH_DELAY, info.getHardRelaunchDelay()*1000L);

        PreferenceStore.putValue(GenericAppStatePreference.ENABLE_GZIP_ON_POST, info.isEnableGzip());

        PermissionResponse permissionResponse = info.getPermissionResponse();
        PreferenceStore.putString(AppStatePreference.APP_PERMISSION_RESPONSE.getName(), JsonUtils.toJson(permissionResponse));

        CommunityResponse communityResponse = info.getCommunityResponse();
        PreferenceStore.putString(AppStatePreference.USER_COMMUNITY_RESPONSE.getName(),
                JsonUtils.toJson(communityResponse));
    }

    /**
     * Writes the embedded-image macro and slow value only when each is non-blank; a null setting,
     * a null embedded image or a blank value leaves the stored preference unchanged.
     */
    private static void applyImageReplacementSetting(ImageReplacementSetting imageSetting) {
        if (imageSetting != null && imageSetting.getEmbeddedImage() != null) {
            EmbeddedImage image = imageSetting.getEmbeddedImage();
            if (!ValueParser.isNullOrBlank(image.getMacro())) {
                PreferenceStore.putIfChanged(AppStatePreference.EMBEDDED_IMAGE_MACRO, image.getMacro());
            }

            Value value = image.getSlowValue();
            if (value != null && !ValueParser.isNullOrBlank(value.getValue())) {
                PreferenceStore.putIfChanged(AppStatePreference.EMBEDDED_IMAGE_SLOW, value.getValue());
            }
        }
    }

    /**
     * Clears the listed cookies for each domain and merges a record of it, stamped with the clear
     * time, into the CLEARED_COOKIES JSON map keyed by domain; a later entry for the same domain
     * replaces an earlier one.
     */
    private static void applyClearedCookies(List<DomainCookieInfo> cookieDomainsToBeCleared) {
        // A null or empty list returns before any preference is read or written.
        if (AndroidUtils.isNullOrEmpty(cookieDomainsToBeCleared)) {
            return;
        }
        Map<String, DomainCookieInfo> cookiesClearedMap = new HashMap<>();
        String clearedCookiesStr = PreferenceStore.getValue(AppStatePreference.CLEARED_COOKIES, "");


        // When fromJson returns null, the new empty HashMap above is used instead.
        Map<String, DomainCookieInfo> tempCookiesClearedMap =
                JsonUtils.fromJson(clearedCookiesStr, cookiesClearedMap.getClass(), new JsonTypeAdapter[0]);
        if (tempCookiesClearedMap != null) {
            cookiesClearedMap = tempCookiesClearedMap;
        }

        for (DomainCookieInfo domainCookieInfo : cookieDomainsToBeCleared) {
            if (domainCookieInfo != null) {
                CookieParser.clearCookies(domainCookieInfo.getDomain(), domainCookieInfo.getCookies());
                // The clear time is set on the server's own object, which is then stored, so each
                // map entry holds the domain's cookie list and when it was cleared.
                domainCookieInfo.setClearedTime(System.currentTimeMillis());
                cookiesClearedMap.put(domainCookieInfo.getDomain(), domainCookieInfo);
            }
        }

        // The merged map, earlier domains plus the new ones, is written back as a single JSON
        // string.
        PreferenceStore.putValue(AppStatePreference.CLEARED_COOKIES, JsonUtils.toJson(cookiesClearedMap));
    }

}
