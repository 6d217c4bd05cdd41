/*
 * Drives the AppsFlyer SDK through one shared instance and turns its install conversion data, or a
 * Google install referrer, into a deferred deep link kept in PreferenceStore. initAppsFlyerSdk
 * marks the instance initialized only when a client ID is available. Before that,
 * setInstallReferrer caches the referrer and registerConversionListener records a pending request,
 * and initialization replays both at its end. Conversion data reaches handleConversionData through
 * the registered listener, while handleInstallReferrer reads the referrer's utm_content. Whichever
 * saves a deep link first wins, because each skips saving when getDeepLinkResponse already returns
 * one.
 */
package com.zalvefen.helpers.appsflyer;

import android.app.Activity;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.zalvefen.model.entity.appsflyer.AppsFlyerDeepLinkResponse;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.common.UrlUtil;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.analytics.AnalyticsHelper;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;

import java.util.Map;

/**
 * Helper class to handle AppsFlyer functionality.
 */
public class AppsFlyerHelper {
    private static final String TAG = "AppsFlyerHelper";
    /**
     * Created eagerly and the constructor is private, so getInstance is the only way to reach the
     * instance methods.
     */
    private static final AppsFlyerHelper instance = new AppsFlyerHelper();
    /**
     * Set only by initAppsFlyerSdk after configureClientId succeeds, and never reset; every
     * instance method that calls the SDK checks it first.
     */
    private boolean initialized;
    /**
     * Records that registerConversionListener was called before initialization, so
     * initAppsFlyerSdk registers the listener when it finishes; cleared once registration happens.
     */
    private boolean pendingRegistration = false;

    /**
     * Referrer held until the SDK is initialized; emptied once it has been sent, so
     * initAppsFlyerSdk does not send it a second time.
     */
    private String installReferrer = "";

    public static AppsFlyerHelper getInstance() {
        return instance;
    }

    private AppsFlyerHelper() {
    }

    /**
     * Initialize the AppsFlyer SDK and set the ClientID
     *
     * @param senderId sender ID
     */
    public void initAppsFlyerSdk(String senderId) {
        // With an empty client ID nothing below runs and initialized stays false, so a cached
        // referrer and a pending registration stay queued for a later call.
        if (configureClientId()) {
            // Set before the cached referrer is replayed, because setInstallReferrer sends only
            // when initialized is true; set any later and the referrer would stay cached and
            // unsent.
            initialized = true;

            AppsFlyerLib appsFlyerLib = AppsFlyerLib.c();

            appsFlyerLib.b(false);

            appsFlyerLib.a(false);

            appsFlyerLib.a(senderId);

            // Replays a referrer stored before initialization: an earlier
            // setInstallReferrer("abc") leaves "abc" here, and this call sends it and empties the
            // field.
            if (!AndroidUtils.isEmpty(installReferrer)) {
                setInstallReferrer(installReferrer);
            }

            // set Appsflyer key
            appsFlyerLib.a("YOUR_APPSFLYER_DEV_KEY", null, AndroidUtils.getApplication());
            appsFlyerLib.a(AndroidUtils.getApplication());
            Logger.d(TAG, "initAppsFlyerSDK Done: senderID " + senderId);
            // Completes a registerConversionListener call made before initialization.
            if (pendingRegistration) {
                registerConversionListener();
            }
        }
    }

    /**
     * Passes the activity to the AppsFlyer SDK once it is initialized
     *
     * @param activity current activity
     */
    public void sendDeepLinkData(Activity activity) {
        // Before initialization, or with a null activity, the call is dropped rather than queued.
        if (initialized && activity != null) {
            Logger.d(TAG, "sendDeepLinkData to AppsFlyer");
            AppsFlyerLib.c().a(activity);
        }
    }

    /**
     * Registers the conversion listener, or defers it until the SDK is initialized
     */
    public void registerConversionListener() {
        // Before initialization only the request is recorded; initAppsFlyerSdk calls this method
        // again once it is done.
        if (!initialized) {
            pendingRegistration = true;
            return;
        }
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void a(Map<String, String> conversionData) {
                // Only non-empty data is parsed, but the data goes to AnalyticsHelper even when it
                // is null or empty.
                if(!AndroidUtils.isNullOrEmpty(conversionData)){
                    Logger.d(TAG, "onInstallConversionDataLoaded, parsing the data");
                    handleConversionData(conversionData);
                }
                AnalyticsHelper.trackInstallConversionData(conversionData);
                // Each of the four callbacks ends with this same AppsFlyerLib.c().d() call,
                // whether data arrived or an error was reported.
                AppsFlyerLib.c().d();
            }

            @Override
            public void a(String errorMessage) {
                Logger.e(TAG, "onInstallConversionFailure " + errorMessage);
                AppsFlyerLib.c().d();
            }

            @Override
            public void b(Map<String, String> attributionData) {
                AppsFlyerLib.c().d();
            }

            @Override
            public void b(String errorMessage) {
                AppsFlyerLib.c().d();
            }
        };

        AppsFlyerLib.c().a(AndroidUtils.getApplication(),conversionListener);
        // Cleared only after the listener has been passed to the SDK; calling this method again
        // builds and passes another listener.
        pendingRegistration = false;
    }

    /**
     * @param referrer Store the install referrer and send it to AppsFlyer once the SDK is
     *                 initialized
     */
    public void setInstallReferrer(String referrer) {
        // Stored even when it cannot be sent yet, so an empty value passed before initialization
        // overwrites a referrer cached earlier.
        installReferrer = referrer;
        if (initialized && !AndroidUtils.isEmpty(referrer)) {
            AppsFlyerLib.c().b(AndroidUtils.getApplication(), referrer);
            // Emptied after sending, so the replay in initAppsFlyerSdk skips it.
            installReferrer = "";
        }
    }

    /**
     * Tracks app open events
     */
    public void trackAppOpen() {
        // Before initialization the call is dropped, not queued.
        if (initialized) {
            Logger.d(TAG, "Track App open event");
            AppsFlyerLib.c().a(AndroidUtils.getApplication(), "MimezaAppOpen",null);
        }
    }

    public static AppsFlyerDeepLinkResponse getDeepLinkResponse() {
        // An empty stored string reads back as null; this is the default and also what
        // saveDeepLinkResponse(null) writes. Any other value is parsed as JSON into an
        // AppsFlyerDeepLinkResponse.
        String value = PreferenceStore.getString("appsFlyerDeepLinkResponse", "");
        return AndroidUtils.isEmpty(value) ? null : JsonUtils.fromJson(value, AppsFlyerDeepLinkResponse.class);
    }

    public static void saveDeepLinkResponse(String value) {
        // Null is written as an empty string, so a later getDeepLinkResponse returns null and
        // either parser may save a new link.
        PreferenceStore.putString("appsFlyerDeepLinkResponse",
                value == null ? "" : value);
    }

    public static void setDeepLinkHandled(boolean handled) {
        PreferenceStore.putBoolean("appsFlyerDeepLinkHandled", handled);
    }

    /**
     * Saves a deeplink found in the utm_content of the install referrer, unless a deeplink
     * response is already saved.
     *
     * @param referrer install referrer
     */
    public static void handleInstallReferrer(String referrer) {
        if (!AndroidUtils.isEmpty(referrer)) {

            // A deeplink saved from the AppsFlyer conversion data is not overwritten
            if (getDeepLinkResponse() != null) {
                Logger.d(TAG, "onInstallConversionData seems to have already saved the deeplink, "
                        + "not saving here!");
            } else {
                Map<String, String> map = UrlUtil.getUrlParams(referrer);
                if (!AndroidUtils.isNullOrEmpty(map)) {
                    // The deeplink may be present in utm_content of the referrer
                    String content = map.get("utm_content");
                    if (!AndroidUtils.isEmpty(content)
                            && (content.startsWith("nhcommand://")
                            || content.startsWith("http")
                            || content.startsWith("https"))) {

                        String cleanReferrer = content;
                        Logger.d(TAG, "Deeplink in referrer " + cleanReferrer);
                        AppsFlyerDeepLinkResponse deepLinkResponse =
                                new AppsFlyerDeepLinkResponse(cleanReferrer, "");
                        String json = JsonUtils.toJson(deepLinkResponse);

                        saveDeepLinkResponse(json);
                    }
                }
            }
        }
    }

    private static void handleConversionData(Map<String, String> conversionData) {
        if (!AndroidUtils.isNullOrEmpty(conversionData)) {
            // The campaign value is stored and posted as InstallReferrerAvailableEvent regardless
            // of whether a deep link is saved below.
            String referrer = conversionData.get("campaign");
            if (!AndroidUtils.isEmpty(referrer)) {
                Logger.d(TAG, "Post AppsFlyer campaign as the referrer " + referrer);
                PreferenceStore.putValue(AppStatePreference.INSTALL_APPSFLYER_REFERRER, referrer);
                BusProvider.postOnMainThread(new InstallReferrerAvailableEvent(referrer));
            }

            // A deeplink saved from the google install referrer is not overwritten
            if (getDeepLinkResponse() != null) {
                // An earlier saved link is kept, and the handled flag is left unchanged on this
                // path.
                Logger.d(TAG, "Google referrer seems to have set the deeplink response. "
                        + "Not parsing here");
            } else {
                // af_dp is saved only together with a non-empty af_sub1 title; a link without a
                // title marks the deep link handled instead.
                String directLink = conversionData.get("af_dp");
                if (!AndroidUtils.isEmpty(directLink)) {
                    String title = conversionData.get("af_sub1");
                    if (!AndroidUtils.isEmpty(title)) {
                        AppsFlyerDeepLinkResponse deepLinkResponse =
                                new AppsFlyerDeepLinkResponse(directLink, title);
                        saveDeepLinkResponse(JsonUtils.toJson(deepLinkResponse));
                        BusProvider.postOnMainThread(deepLinkResponse);
                        Logger.d(TAG, "Saved Direct Deeplink via tracking link: " + directLink +
                                " title=" + title);
                    } else {
                        // Tracking link without a title
                        Logger.d(TAG, "Tracking link has no title, ignoring deeplinking");
                        setDeepLinkHandled(true);
                    }
                } else {
                    // Facebook campaign data comes as json in adgroup
                    if(!AndroidUtils.isEmpty(conversionData.get("adgroup"))) {
                        Logger.d(TAG, "FB Ad campaign json data received: "
                                + conversionData.get("adgroup"));
                        // adgroup is parsed as JSON and accepted only when the result has both a
                        // deep link and a title. Unlike the other paths, the adgroup string itself
                        // is stored, not a re-serialized response. A failed parse or a missing
                        // field marks the link handled.
                        AppsFlyerDeepLinkResponse deepLinkResponse =
                                JsonUtils.fromJson(conversionData.get("adgroup"), AppsFlyerDeepLinkResponse.class);
                        if(deepLinkResponse != null && !AndroidUtils.isEmpty(deepLinkResponse.getDeepLink())
                                && !AndroidUtils.isEmpty(deepLinkResponse.getTitle())){
                            //In case of FB deferred response, we save the raw json
                            saveDeepLinkResponse(conversionData.get("adgroup"));
                            BusProvider.postOnMainThread(deepLinkResponse);
                        } else {
                            setDeepLinkHandled(true);
                            Logger.e(TAG, "Deferred deeplink failed for FB campaign");
                        }

                    } else {
                        Logger.d(TAG, "no deeplinking needed");
                        // With neither af_dp nor adgroup there is nothing to open, so the deep
                        // link is marked handled.
                        setDeepLinkHandled(true);
                    }
                }
            }
        }
    }

    /**
     * Returns false without calling the SDK when the client ID is empty; otherwise passes the ID
     * to AppsFlyerLib.c().b before initialization continues.
     */
    private boolean configureClientId() {
        String deviceId = DeviceIdentity.getClientId();
        if (!AndroidUtils.isEmpty(deviceId)) {
            Logger.d(TAG, "Client ID " + deviceId + " set to AppsFlyer SDK");
            AppsFlyerLib.c().b(deviceId);
            return true;
        }
        return false;
    }

    /**
     * Posted on the main thread by handleConversionData, carrying the campaign value from the
     * conversion data.
     */
    public static class InstallReferrerAvailableEvent {
        private final String campaign;

        public InstallReferrerAvailableEvent(String c) {
            campaign = c;
        }
    }
}
