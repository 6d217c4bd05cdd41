/*
 * Runs the app's handshake with the status service on a scheduled executor and applies the upgrade
 * settings it returns. start() makes the singleton HandshakeScheduler run at once. Each run builds
 * the client info from stored preferences, applies previously saved or locally loaded upgrade
 * info, then enqueues the network call. HandshakeCallback persists a good response, applies it
 * again and schedules the next run 1800 seconds later; network errors schedule a retry with a
 * growing delay. Scheduling cancels any earlier pending run, so only one stays queued.
 */
package com.ixterix.handshake;

import com.ixterix.interfaces.StatusServiceAPI;
import com.ixterix.model.entity.HandshakeUpdate;
import com.ixterix.onboarding.upgrade.UpgradeSettingsApplier;
import com.zalvefen.helpers.UpgradeInfoLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.CommonConstants;
import com.ralnofen.common.helper.common.CommonUtils;
import com.ralnofen.common.helper.common.JsonTypeAdapter;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.common.ValueParser;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.preference.AppCredentialPreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.common.model.entity.identifier.UniqueIdentifier;
import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.common.model.entity.model.DomainCookieInfo;
import com.ralnofen.common.model.retrofit.CachedDns;
import com.ralnofen.dhutil.helper.CurrentClientInfoHelper;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.helper.preference.UserDetailPreference;
import com.ralnofen.dhutil.helper.preference.UserPreferenceUtil;
import com.ralnofen.dhutil.helper.retrofit.ErrorMapper;
import com.ralnofen.dhutil.helper.retrofit.RestAdapterProvider;
import com.ralnofen.dhutil.model.entity.status.CurrentClientInfo;
import com.ralnofen.dhutil.model.entity.status.Version;
import com.ralnofen.dhutil.model.entity.upgrade.UpgradeInfo;
import com.ralnofen.dhutil.model.entity.upgrade.UpgradeInfoResponse;
import com.ralnofen.sdk.network.Priority;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;

/**
 * Manager for starting and scheduling handshakes.
 */
public class HandshakeManager {

    private static final String TAG = HandshakeManager.class.getSimpleName();

    /**
     * Every scheduled run uses this executor, created through CommonUtils with argument 1 and the
     * given name.
     */
    private static final ScheduledExecutorService scheduler = CommonUtils.createScheduledExecutor(1, "AsynHandshake");

    /**
     * Start a new handshake flow
     */
    public static void start() {
        startHandshake(false);
    }

    /**
     * The flag is set on the shared scheduler before scheduling because run reads it when building
     * the client info; a delay of 0 runs as soon as the executor picks the task up.
     */
    private static void startHandshake(boolean forceRefresh) {
        final HandshakeScheduler scheduler = HandshakeScheduler.getInstance();
        scheduler.setForceRefresh(forceRefresh);
        scheduler.scheduleNext(0);
    }

    /**
     * Holds the state shared between runs: the force-refresh flag, the single pending task, and
     * the retry delay, which starts at 10 seconds.
     */
    public static class HandshakeScheduler implements Runnable {
        private static HandshakeScheduler instance;
        private boolean forceRefresh;
        private ScheduledFuture<?> pendingTask;
        private long retryDelaySeconds = 10L;

        private HandshakeScheduler() {
        }

        /**
         * Creates the single instance lazily, rechecking inside a lock on the class so that
         * concurrent first calls get the same object.
         */
        public static HandshakeScheduler getInstance() {
            if (instance == null) {
                synchronized (HandshakeScheduler.class) {
                    if (instance == null) {
                        instance = new HandshakeScheduler();
                    }
                }
            }
            return instance;
        }

        public void setForceRefresh(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }

        /**
         * Stored session, device and identifier data are read when the run executes, so values
         * changed between runs are picked up.
         */
        @Override
        public void run() {
            String sessionToken = UserPreferenceUtil.getSessionToken();
            String deviceKey = UserPreferenceUtil.getDeviceKey();
            boolean isUpgradeUser = PreferenceStore.getValue(UserDetailPreference.IS_UPGRADE_USER, false);
            CurrentClientInfo currentClientInfo = CurrentClientInfoHelper.createClientInfo(AndroidUtils.getApplication(),
                    isUpgradeUser, forceRefresh, false, null);
            // Both the stored identifier JSON and the freshly serialized current identifier are
            // passed on. The first goes to updateUniqueIdentifier; the second goes to the
            // callback, which saves it under UNIQUE_ID after a response with data.
            String identifierJson = PreferenceStore.getString("UNIQUE_ID");
            UniqueIdentifier identifier = DeviceIdentity.getUniqueIdentifier();
            String identifierStr = new Gson().toJson(identifier);
            // The version saved from the last successful response is sent back; when none is
            // saved, the client info keeps whatever createClientInfo set.
            String handshakeResponseVersion = PreferenceStore.getString("HANDSHAKE_RESPONSE_VERSION", "");
            if (!AndroidUtils.isEmpty(handshakeResponseVersion)) {
                currentClientInfo.setHandshakeVersion(handshakeResponseVersion);
            }
            CurrentClientInfoHelper.updateUniqueIdentifier(currentClientInfo, identifierJson, identifier);
            StatusServiceAPI api = RestAdapterProvider.getRestAdapter(Priority.PRIORITY_HIGH,
                    null).create(StatusServiceAPI.class);
            HandshakeCallback callback = new HandshakeCallback(this, identifierStr, null, sessionToken, deviceKey);
            String clearedCookiesStr = PreferenceStore.getValue(AppStatePreference.CLEARED_COOKIES, "");
            // Cleared cookies are stored as a JSON map keyed by string. Only its values are sent,
            // as a list, and nothing is set when parsing yields null.
            Map<String, DomainCookieInfo> clearedCookies = JsonUtils.fromJson(clearedCookiesStr, new TypeToken<Map<String, DomainCookieInfo>>() {
            }.getType());
            if (clearedCookies != null) {
                currentClientInfo.setClearedCookies(new ArrayList<>(clearedCookies.values()));
            }

            // Settings are applied before the network call, from the last saved response or, when
            // none is saved, from UpgradeInfoLoader. This lets the app work before the reply
            // arrives, and the network response applies them again later.
            String responseStr = PreferenceStore.getString("HANDSHAKE_RESPONSE");
            if (!AndroidUtils.isEmpty(responseStr)) {
                Logger.d(TAG, "saved pref handshake flow");
                UpgradeInfo upgradeInfo = JsonUtils.fromJsonWithAdapters(responseStr, UpgradeInfo.class, new JsonTypeAdapter(
                        UpgradeInfo.class));
                UpgradeInfoResponse upgradeInfoResponse = new UpgradeInfoResponse();
                upgradeInfoResponse.setData(upgradeInfo);
                UpgradeSettingsApplier.applyUpgradeInfo(upgradeInfoResponse, false);

            } else {
                Logger.d(TAG, "local handshake flow");
                UpgradeInfo upgradeInfo = UpgradeInfoLoader.loadUpgradeInfo();
                // A null from the loader skips this step, leaving only the network call.
                if (upgradeInfo != null) {
                    UpgradeInfoResponse upgradeInfoResponse = new UpgradeInfoResponse();
                    upgradeInfoResponse.setData(upgradeInfo);
                    Logger.d(TAG, "called before network respsone");
                    UpgradeSettingsApplier.applyUpgradeInfo(upgradeInfoResponse, false);
                }
            }

            // The call is asynchronous: run returns at once, and the callback decides whether
            // another run is scheduled.
            api.handshake(currentClientInfo).enqueue(callback);
        }

        /**
         * Cancelling with false drops a run that has not started but lets one already running
         * finish, so at most one future run stays pending.
         */
        private void scheduleNext(long delaySeconds) {
            if (pendingTask != null) {
                pendingTask.cancel(false);
            }

            pendingTask = scheduler.schedule(this, delaySeconds, TimeUnit.SECONDS);
        }

        /**
         * Schedules with the current delay, then doubles it with a cap of 60. Successive retries
         * wait 10, 20, 40, 60 and then 60 seconds, because 40 doubled is 80, which is cut to 60.
         */
        private void scheduleRetry() {
            scheduleNext(retryDelaySeconds);
            retryDelaySeconds = retryDelaySeconds + retryDelaySeconds;
            if (retryDelaySeconds > 60) {
                retryDelaySeconds = 60;
            }
        }

        /**
         * Receives the handshake response; the identifier JSON, session token and device key are
         * the values captured when its run started.
         */
        private static class HandshakeCallback extends ErrorMapper<ApiResponse<UpgradeInfo>> {
            private final HandshakeScheduler scheduler;
            private final String identifierJson;
            private final Version version;
            private final String sessionToken;
            private final String deviceKey;

            private HandshakeCallback(HandshakeScheduler scheduler, String identifierJson, Version version,
                                      String sessionToken, String deviceKey) {
                this.scheduler = scheduler;
                this.identifierJson = identifierJson;
                this.version = version;
                this.sessionToken = sessionToken;
                this.deviceKey = deviceKey;
            }

            @Override
            public void onSuccessWithHeaders(ApiResponse<UpgradeInfo> response, Headers headers) {
                int headerCount = headers.size();
                if (headerCount > 0) {
                    String authToken = headers.get("auth-token");
                    if (!AndroidUtils.isEmpty(authToken)) {
                        Logger.d(TAG, "auth token refreshed from handshake");
                        PreferenceStore.putString(AppCredentialPreference.UNIQUE_AUTH_TOKEN.getName(), authToken);
                    }
                }
            }

            @Override
            public void onSuccess(ApiResponse<UpgradeInfo> response) {
                // A response without data posts FAIL and returns without scheduling another run.
                if (response.getData() == null) {
                    Logger.d(TAG, "API Response is null , Quit the processing");
                    // send broadcast if got any error
                    BusProvider.getBus().post(new HandshakeUpdate(HandshakeUpdate.HandshakeState.FAIL, ""));

                    return;
                }
                // The identifier and these two flags are written before the base URL check, so
                // they stay saved even when that check fails.
                PreferenceStore.putString("UNIQUE_ID", identifierJson);
                PreferenceStore.putValue(AppStatePreference.IS_APP_INSTALL_SENT, true);
                PreferenceStore.putValue(AppStatePreference.TO_SEND_EDITION_CONFIRMATION, false);
                UpgradeInfo upgradeInfo = response.getData();

                if (upgradeInfo == null) {
                    Logger.d(TAG, "Upgrade Info is null.Quit the next steps");
                    BusProvider.getBus().post(new HandshakeUpdate(HandshakeUpdate.HandshakeState.FAIL, ""));
                    return;
                }

                // A missing base URL also ends with FAIL, and no further run is scheduled.
                if (upgradeInfo.getBaseUrl() == null) {
                    Logger.d(TAG, "Base Url is null,Quit the further steps");
                    BusProvider.getBus().post(new HandshakeUpdate(HandshakeUpdate.HandshakeState.FAIL, ""));
                    return;
                }

                // The saved JSON and version feed the next run: the JSON is applied before the
                // call, and the version is sent in the client info.
                PreferenceStore.putString("HANDSHAKE_RESPONSE", JsonUtils.toJson(upgradeInfo));
                PreferenceStore.putString("HANDSHAKE_RESPONSE_VERSION", upgradeInfo.getHandshakeVersion());
                if (!AndroidUtils.isEmpty(upgradeInfo.getPreloadPages()))
                    PreferenceStore.putValue(AppStatePreference.PRELOAD_PAGES, upgradeInfo.getPreloadPages());

                PreferenceStore.putValue(AppStatePreference.OLDEST_STORY_DISPLAY_TIME_GAP,
                        upgradeInfo.getOldestStoryDisplayTimeGap());
                PreferenceStore.putValue(AppStatePreference.OLDEST_LIST_DISPLAY_TIME_GAP,
                        upgradeInfo.getOldestListDisplayTimeGap());

                // A negative aspect ratio is stored as 0; for example, -1.5 becomes 0.0 while 1.5
                // is kept.
                PreferenceStore.putValue(AppStatePreference.NEWS_DETAIL_IMAGE_ASPECT_RATIO,
                        upgradeInfo.getImageAspectRatio() >= 0.0f ? upgradeInfo.getImageAspectRatio() : 0.0f);

                UpgradeInfoResponse upgradeInfoResponse = new UpgradeInfoResponse();
                upgradeInfoResponse.setData(upgradeInfo);
                Logger.d(TAG, "called after network response");
                UpgradeSettingsApplier.applyUpgradeInfo(upgradeInfoResponse, false);
                BusProvider.getBus().post(new HandshakeUpdate(HandshakeUpdate.HandshakeState.SUCCESS, ""));
                // The next handshake runs 1800 seconds, that is 30 minutes, after a successful
                // one.
                scheduler.scheduleNext(1800);
            }

            @Override
            public void onError(BaseError error) {
                // DNS defaults are reset for every error whose status differs from the DNS error
                // code; errors with that code leave the DNS state as it is.
                if (!ValueParser.equalsIgnoreCaseNullSafe(CommonConstants.DNS_ERROR_CODE, error.getStatus())) {
                    CachedDns.initDefaults();
                }
                BusProvider.getBus().post(new HandshakeUpdate(HandshakeUpdate.HandshakeState.FAIL, error.getMessage()));
                // FAIL is posted with the error's message before the retry is scheduled with the
                // growing delay.
                scheduler.scheduleRetry();
            }
        }
    }

}
