/*
 * Deserialized body of the upgrade response, returned by UpgradeInfoResponse.getData(). It carries
 * the upgrade level, base URLs, tab and category lists, media quality maps, and notification,
 * analytics and relaunch settings. Gson fills the fields from the keys named by @SerializedName
 * or, under its default naming, from the field names themselves. There are no setters, so after
 * parsing the values are read through the getters. Field initializers act as defaults because Gson
 * builds the object through the implicit no-arg constructor and leaves fields for absent keys
 * untouched.
 */
package com.ralnofen.dhutil.model.entity.upgrade;

import com.google.gson.annotations.SerializedName;
import com.ralnofen.common.model.entity.model.DomainCookieInfo;
import com.ralnofen.dhutil.model.entity.Community.CommunityResponse;
import com.ralnofen.dhutil.model.entity.appsection.ContestAsset;
import com.ralnofen.dhutil.model.entity.appsection.ZeroSearchResponse;
import com.ralnofen.dhutil.model.entity.baseurl.BaseUrl;
import com.ralnofen.dhutil.model.entity.baseurl.ShareBaseUrl;
import com.ralnofen.dhutil.model.entity.permission.PermissionResponse;
import com.ralnofen.dhutil.model.entity.status.Version;
import com.ralnofen.dhutil.model.entity.videoquality.QualityType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Upgrade info contents of the upgrade API response.
 */
public class UpgradeInfo implements Serializable {

    @SerializedName("client_id")
    private String clientId;
    /**
     * Has no getter, so toString is the only code here that reads it; the same holds for version,
     * deviceSetting, advertisement, features, recentNewspapers, versionInfo and testPrepAppName.
     */
    private String editionKey;
    /**
     * Gson matches the JSON string to a constant name exactly, so only LATEST, OPTIONAL or
     * MANDATORY parse; any other value, or a missing key, leaves this null, and getUpgrade returns
     * it unchanged.
     */
    private Upgrade upgrade;
    private Version version;
    @SerializedName("base_url")
    private BaseUrl baseUrl;
    private DeviceSetting deviceSetting;
    private Advertisement advertisement;
    private SupportedFeatures features;
    private Integer recentNewspapers;
    @SerializedName("default_nav_lang")
    private String defaultNavLang;
    /**
     * Boxed, so getUpgradeComplete returns null when the key is absent, and callers must check
     * before unboxing to avoid a NullPointerException.
     */
    private Boolean upgradeComplete;
    /**
     * Gson parses this by exact, case-sensitive constant name rather than through
     * MainTab.fromName, so "topics" becomes null here, where fromName would give TOPICS; the
     * HEADLINES fallback in fromName does not apply.
     */
    private MainTab defaultTab;
    private String latestAppVersion;
    private ImageReplacementSetting imageSetting;
    /**
     * The element type is Object, so Gson fills the list with its generic values: maps for JSON
     * objects, lists, strings, booleans, and doubles for every number.
     */
    private List<Object> versionInfo;
    private String shareFloatingIconType;
    private String testPrepAppName;
    /**
     * Both time gaps are boxed Longs, so their getters return null rather than 0 when the key is
     * missing.
     */
    private Long oldestStoryDisplayTimeGap;
    private Long oldestListDisplayTimeGap;
    private String storyDetailErrorPageUrl;
    private boolean isAstroSubscribed;
    private int firstTimePullDelay;
    private boolean dh2DhReInstall;// dh-dh upgrade
    private RateConfig rateConfig;
    private String preloadPages;
    private String defaultNotificationText;
    /**
     * Defaults to -1, which Gson keeps only when the key is missing.
     */
    @SerializedName("max_notifications_in_tray")
    private Integer maxNotificationsInTray = -1;
    @SerializedName("pull_notifications_enabled")
    private boolean pullNotificationsEnabled = true;
    @SerializedName("default_notification_duration")
    private long defaultNotificationDuration;
    private String moreStoriesBaseUrl;
    /**
     * Transient, so both Gson (by default) and Java serialization skip it, and it never comes from
     * the response JSON.
     */
    private transient Map<String, String> firstChunkRequestParams;
    /**
     * These three maps are declared as HashMap, so Gson creates a HashMap for each; the getters
     * return the stored map itself, so a caller's changes show up here.
     */
    @SerializedName("speed_quality_map")
    private HashMap<String, String> speedQualityMap;
    @SerializedName("video_qualities")
    private HashMap<String, QualityType> videoQuality;
    @SerializedName("thumbnail_qualities")
    private HashMap<String, QualityType> imageQuality;
    /**
     * Gson builds a LinkedHashSet here, which keeps the JSON order; TabInfo does not override
     * equals or hashCode, so identical tab entries are all kept.
     */
    @SerializedName("tab_list")
    private Set<TabInfo> tabInfoList;
    /**
     * Strings compare by value, so repeated categories collapse: ["news","sports","news"] yields
     * [news, sports] in first-seen order.
     */
    @SerializedName("category_list")
    private Set<String> categoryList;
    @SerializedName("community")
    private CommunityResponse communityResponse;
    @SerializedName("zero_search")
    private ZeroSearchResponse zeroSearchResponse;
    /**
     * Like the boolean flags that follow, this field is primitive, so an absent key gives 0 or
     * false rather than null.
     */
    private long comScoreDelayInMilis;
    private boolean performanceAnalyticsEnabled;
    private boolean fireTrackFromCache;
    private boolean fireComscoreFromCache;
    private boolean useHttpPostForAnalytics;
    private boolean disableSlowNetworkPrompts;
    private boolean disableSlowModeForNewsDesc;
    private boolean disableErrorEvent;
    private boolean disableHandling408Response;
    private boolean enableCricketNotifications;
    private boolean enableStoryDislike;
    private boolean showBoldFont;
    private long maxApiDelay=60000; // default 1 min
    private long timerPeriodInSeconds =60; // default 60 seconds
    /**
     * As with the two defaults above, this initial value holds only when the key is absent; any
     * value in the JSON, including 0, replaces it.
     */
    private long maxErrorEventPerInterval=10;
    private Integer maxArticlesViewed;
    private Long minTimeSpentOnViewedArticle;
    // for tabs
    private int recentTabThresholdCount = 20;
    /**
     * Stays 0 when absent, while its count defaults to 20; the dislike threshold and its count
     * below are set up the same way.
     */
    private long recentTabThreshold;

    // for story dislike
    private int recentDislikeThresholdCount = 20;
    private long recentDislikeThreshold;
    /**
     * Declared as ArrayList, so Gson creates an ArrayList; the field is null when the key is
     * absent.
     */
    private ArrayList<DomainCookieInfo> cookieDomainsToBeCleared;
    private float imageAspectRatio;

    @SerializedName("permission")
    private PermissionResponse permissionResponse;

    private ContestAsset contest;

    @SerializedName("handshake_version")
    private String handshakeVersion;

    private long softRelaunchDelay = 0;
    private long hardRelaunchDelay = 0;
    private boolean enableGzip;

    @SerializedName("google_play_url")
    private ShareBaseUrl googlePlayUrl;

    @SerializedName("disable_firebase_perf")
    private boolean disableFirebasePerf;

    public ShareBaseUrl getGooglePlayUrl() {
        return googlePlayUrl;
    }

    public ZeroSearchResponse getZeroSearchResponse() {
        return zeroSearchResponse;
    }

    public PermissionResponse getPermissionResponse() {
        return permissionResponse;
    }

    public CommunityResponse getCommunityResponse() {
        return communityResponse;
    }

    public Set<TabInfo> getTabInfoList() {
        return tabInfoList;
    }

    public HashMap<String, QualityType> getVideoQuality() {
        return videoQuality;
    }

    public HashMap<String, QualityType> getImageQuality() {
        return imageQuality;
    }

    public Set<String> getCategoryList() {
        return categoryList;
    }

    public HashMap<String, String> getSpeedQualityMap() {
        return speedQualityMap;
    }

    public String getHandshakeVersion() {
        return handshakeVersion;
    }

    public RateConfig getRateConfig() {
        return rateConfig;
    }

    public boolean isDh2DhReInstall() {
        return dh2DhReInstall;
    }

    public String getClientId() {
        return clientId;
    }

    public BaseUrl getBaseUrl() {
        return baseUrl;
    }

    public MainTab getDefaultTab() {
        return defaultTab;
    }

    public Upgrade getUpgrade() {
        return upgrade;
    }

    public String getDefaultNavLang() {
        return defaultNavLang;
    }

    public Boolean getUpgradeComplete() {
        return upgradeComplete;
    }

    public boolean isDisableFirebasePerf() {
        return disableFirebasePerf;
    }

    public boolean isDisableSlowNetworkPrompts() {
        return disableSlowNetworkPrompts;
    }

    public boolean isEnableStoryDislike() {
        return enableStoryDislike;
    }

    public boolean isDisableSlowModeForNewsDesc() {
        return disableSlowModeForNewsDesc;
    }

    public boolean isDisableErrorEvent() {
        return disableErrorEvent;
    }

    public boolean isDisableHandling408Response() {
        return disableHandling408Response;
    }


    public String getShareFloatingIconType() {
        return shareFloatingIconType;
    }


    public ImageReplacementSetting getImageSetting() {
        return imageSetting;
    }

    /**
     * A JSON value of 5 returns 5, and a missing key returns the initializer's -1; an explicit
     * null, which Gson stores in this boxed field, also returns -1 through the guard.
     */
    public Integer getMaxNotificationsInTray() {
        return maxNotificationsInTray == null ? Integer.valueOf(-1) : maxNotificationsInTray;
    }

    public Long getOldestListDisplayTimeGap() {
        return oldestListDisplayTimeGap;
    }

    public Long getOldestStoryDisplayTimeGap() {
        return oldestStoryDisplayTimeGap;
    }

    public boolean isAstroSubscribed() {
        return isAstroSubscribed;
    }

    public String getStoryDetailErrorPageUrl() {
        return storyDetailErrorPageUrl;
    }

    public String getLatestAppVersion() {
        return latestAppVersion;
    }

    public enum Upgrade {
        LATEST,
        OPTIONAL,
        MANDATORY
    }

    @Override
    public String toString() {
        // Prints only some of the fields. clientId, editionKey and defaultNavLang are wrapped in
        // single quotes, and a null string still prints inside them: clientId "abc" with no
        // editionKey gives UpgradeInfo{clientId='abc', editionKey='null', ....
        final StringBuilder sb = new StringBuilder("UpgradeInfo{");
        sb.append("clientId='").append(clientId).append('\'');
        sb.append(", editionKey='").append(editionKey).append('\'');
        sb.append(", upgrade=").append(upgrade);
        sb.append(", version=").append(version);
        sb.append(", baseUrl=").append(baseUrl);
        sb.append(", deviceSetting=").append(deviceSetting);
        sb.append(", advertisement=").append(advertisement);
        sb.append(", features=").append(features);
        sb.append(", recentNewspapers=").append(recentNewspapers);
        sb.append(", defaultNavLang='").append(defaultNavLang).append('\'');
        sb.append(", upgradeComplete=").append(upgradeComplete);
        sb.append(", versionInfo=").append(versionInfo);
        sb.append(", defaultTab=").append(defaultTab);
        // This label differs from the field name dh2DhReInstall, so log searches must use the text
        // shown here.
        sb.append(", dh-dh reinstall =").append(dh2DhReInstall);
        // Appends the raw field, so a JSON null shows as null here even though
        // getMaxNotificationsInTray would report -1.
        sb.append(", maxNotificationsInTray=").append(maxNotificationsInTray);
        sb.append(", testPrepAppName=").append(testPrepAppName);
        sb.append(", oldestStoryDisplayTimeGap=").append(oldestStoryDisplayTimeGap);
        sb.append(", oldestListDisplayTimeGap=").append(oldestListDisplayTimeGap);
        sb.append(", storyDetailErrorPageUrl=").append(storyDetailErrorPageUrl);
        sb.append(", moreStoriesBaseUrl=").append(moreStoriesBaseUrl);
        sb.append('}');
        return sb.toString();
    }

    public boolean isPerformanceAnalyticsEnabled() {
        return performanceAnalyticsEnabled;
    }

    public String getMoreStoriesBaseUrl() {
        return moreStoriesBaseUrl;
    }

    public long getComScoreDelayInMilis() {
        return comScoreDelayInMilis;
    }

    public boolean isFireTrackFromCache() {
        return fireTrackFromCache;
    }

    public boolean isFireComscoreFromCache() {
        return fireComscoreFromCache;
    }

    public boolean isUseHttpPostForAnalytics() {
        return useHttpPostForAnalytics;
    }

    public boolean isShowBoldFont() {
        return showBoldFont;
    }

    public long getMaxApiDelay() {
        return maxApiDelay;
    }

    public long getTimerPeriodInSeconds() {
        return timerPeriodInSeconds;
    }

    public long getMaxErrorEventPerInterval() {
        return maxErrorEventPerInterval;
    }

    public ArrayList<DomainCookieInfo> getCookieDomainsToBeCleared() {
        return cookieDomainsToBeCleared;
    }

    public String getPreloadPages() {
        return preloadPages;
    }

    public float getImageAspectRatio() {
        return imageAspectRatio;
    }

    public boolean isEnableCricketNotifications() {
        return enableCricketNotifications;
    }

    public long getSoftRelaunchDelay() {
        return softRelaunchDelay;
    }

    public long getHardRelaunchDelay() {
        return hardRelaunchDelay;
    }

    public boolean isEnableGzip() {
        return enableGzip;
    }

    public ContestAsset getContest() {
        return contest;
    }
}
