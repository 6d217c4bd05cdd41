/*
 * Drives app registration at startup and then sends the install reports. On a first launch with a
 * stored registration, or after a REGISTERED bus event, onRegistered starts AppsFlyer, sends the
 * AppsFlyer referrer and the install source, and passes the client id to analytics. On a first
 * launch without a stored registration, it starts AppRegistrationHandler and subscribes to the bus
 * to wait. Every other launch marks the app registered and starts the handshake. Each install
 * report is sent once, guarded by a stored flag, as a form POST retried by ExponentialRetryHelper.
 */
package app.sample.com.sample.notifications;

import android.app.ActivityManager;
import android.content.Context;

import app.sample.com.sample.helpers.FirstPageViewTracker;
import app.sample.com.sample.helpers.LaunchHelper;
import app.sample.com.sample.helpers.RetryCallback;
import app.sample.com.sample.model.entity.Pages;

import com.mimeza.R;
import com.mimeza.notification.helper.CurrentModelHolder;
import com.ixterix.handshake.HandshakeManager;
import com.ixterix.model.entity.RegistrationUpdate;
import com.ixterix.onboarding.presenter.AppRegistrationHandler;
import com.zalvefen.helpers.appsflyer.AppsFlyerHelper;
import com.squareup.otto.Subscribe;
import com.ralnofen.analytics.client.AnalyticsClient;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.HashUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.common.ExponentialRetryHelper;
import com.ralnofen.common.helper.common.ValueParser;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.info.DeviceInfoHelper;
import com.ralnofen.common.helper.info.NetworkAddress;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.status.ClientInfo;
import com.ralnofen.common.model.interceptor.ClientHeaderInterceptor;
import com.ralnofen.dhutil.helper.CurrentClientInfoHelper;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.helper.referrer.ReferrerUrls;
import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.Priority;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class InstallRegistrar {
    /**
     * Null until register() or a bus update sets it. sendAppsFlyerReferrer posts only while it is
     * REGISTERED.
     */
    private AppRegistrationHandler.RegistrationState registrationState;
    private static InstallRegistrar instance;
    private final String sourceName = "AppInstall";
    private final MediaType JSON_MEDIA_TYPE =
            MediaType.parse("application/json; charset=utf-8");
    private static String clientInfoEvent = "Client Info Event";

    private InstallRegistrar() {
    }

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static InstallRegistrar getInstance() {
        if (instance == null) {
            synchronized (InstallRegistrar.class) {
                if (instance == null) {
                    instance = new InstallRegistrar();
                }
            }
        }
        return instance;
    }

    /**
     * Called once from AppController.onCreate.
     */
    public void register() {
        System.out.println("Entered Task of Registration");
        if (LaunchHelper.isFirstLaunch()) {
            // IS_APP_REGISTERED defaults to false, so a fresh install takes the else branch.
            if (PreferenceStore.getValue(AppStatePreference.IS_APP_REGISTERED, false)) {
                Logger.log(sourceName, "MIMEZA_APP" + " REGISTERED");
                registrationState = AppRegistrationHandler.RegistrationState.REGISTERED;
                onRegistered();
                recordPageView(MimezaAnalyticsEventSection.MIMEZA_APP.getEventSection(), Pages.MIMEZA_HOME.name());
            } else {
                Logger.log(sourceName, "MIMEZA_APP" + " NOT REGISTRED");
                registrationState = AppRegistrationHandler.RegistrationState.NOT_REGISTERED;
                AppRegistrationHandler.getInstance().register();
                // This is the only place the bus is subscribed to, so the two @Subscribe handlers
                // receive events only after this branch runs.
                BusProvider.getBus().register(this);
            }
        } else {
            // Launched already, or the user is already registered.
            Logger.log(sourceName, "App is already registered with Us / Upgrade /Subsequent launches after reg .");
            // Stored as registered here without waiting for any server reply.
            PreferenceStore.putValue(AppStatePreference.IS_APP_REGISTERED, true);
            notifyRegistrationComplete();
            HandshakeManager.start();
        }
    }


    /**
     * Starts the registration call backs when running in the main process.
     */
    private void notifyRegistrationComplete() {
        // Only a process named "com.mimeza" passes the client id to analytics. The empty name
        // returned when no process matches counts as another process.
        if (getProcessName().equalsIgnoreCase("com.mimeza")) {
            Logger.log(sourceName, "Registration complete Call backs started");
            AnalyticsClient.setClientId(DeviceIdentity.getClientId());
        } else {
            Logger.log(sourceName, "No Start of Registration call backs / Since it is not main process");
        }
    }


    /**
     * To do after Registration is done with us
     */
    private void onRegistered() {
        AppsFlyerHelper.getInstance().registerConversionListener();
        AppsFlyerHelper.getInstance().initAppsFlyerSdk(AndroidUtils.getString(
                R.string.gcm_defaultSenderId));
        sendAppsFlyerReferrer();
        sendSourceDetails();
        notifyRegistrationComplete();
    }

    /**
     * Synchronized because it runs both from onRegistered and from the bus handler. When the
     * referrer is still empty, or the state is not REGISTERED, it returns without setting the sent
     * flag, so a later InstallReferrerAvailableEvent can post it.
     */
    private synchronized void sendAppsFlyerReferrer() {

        if (PreferenceStore.getValue(AppStatePreference.INSTALL_APPSFLYER_EVENT_SENT, false)) {
            Logger.log("AppsFlyerHelper", "AppsFlyer referrer event is sent , so ignoring it");
            return;
        }

        String appsFlyerReferrer = PreferenceStore.getValue(AppStatePreference.INSTALL_APPSFLYER_REFERRER, "");
        if (registrationState == AppRegistrationHandler.RegistrationState.REGISTERED) {
            if (!AndroidUtils.isEmpty(appsFlyerReferrer)) {
                Logger.log("AppsFlyerHelper", "posting appsflyer install referrer to B.E" + appsFlyerReferrer);
                sendInstallNotifyDetails(appsFlyerReferrer, ReferrerUrls.getAppsFlyerDestination(),
                        AppStatePreference.INSTALL_APPSFLYER_EVENT_SENT.getKey());
                // The flag is set as soon as the request is scheduled, not when the server
                // answers, so the referrer is posted at most once per install.
                PreferenceStore.putValue(AppStatePreference.INSTALL_APPSFLYER_EVENT_SENT, true);
            }
        }
    }

    /**
     * Sends the UTM source once. A blank source makes sendInstallNotifyDetails return without
     * sending, but the flag is still set below, so it is not tried again.
     */
    public synchronized void sendSourceDetails() {
        Logger.log(sourceName, "sendSourceDetails");
        if (PreferenceStore.getValue(AppStatePreference.INSTALL_SOURCE_EVENT_SENT, false)) {
            return;
        }
        String source = CurrentClientInfoHelper.getUtmSource();

        sendInstallNotifyDetails(source, ReferrerUrls.getSourceDestination(),
                AppStatePreference.INSTALL_SOURCE_EVENT_SENT.getKey());
        PreferenceStore.putValue(AppStatePreference.INSTALL_SOURCE_EVENT_SENT, true);
    }

    /**
     * Otto subscriber, active only after the bus registration in register(). A referrer that
     * arrives after registration completes is posted from here.
     */
    @Subscribe
    public void onAppsFlyerInstallReferrerAvailable(
            AppsFlyerHelper.InstallReferrerAvailableEvent referrerAvailableEvent) {
        sendAppsFlyerReferrer();
    }

    /**
     * gets the process name
     */
    private String getProcessName() {
        ActivityManager manager = (ActivityManager) AndroidUtils.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo runningProcess : manager.getRunningAppProcesses()) {
                if (runningProcess.pid == android.os.Process.myPid()) {
                    return runningProcess.processName;
                }
            }
        }
        return "";

    }

    /**
     * Called on registration updates.
     */
    @Subscribe
    public void onRegistrationUpdate(RegistrationUpdate registrationUpdate) {
        registrationState = registrationUpdate.getRegistrationState();
        switch (registrationState) {
            case REGISTERED:
                onRegistered();
                resetNotifications();
                PreferenceStore.putValue(AppStatePreference.IS_APP_REGISTERED, true);
                FirstPageViewTracker.sendUserRegistration();
                recordPageView(MimezaAnalyticsEventSection.MIMEZA_APP.getEventSection(), Pages.MIMEZA_HOME.name());
                break;
            default:
        }

    }

    /**
     * Needs CurrentModelHolder to hold a model, which AppController.onCreate sets in
     * initNotifications. onCancel there cancels shown notifications and clears the stored models.
     */
    public void resetNotifications() {
        CurrentModelHolder.getModel().onCancel();
    }

    /**
     * Ensures the first page view is sent once, whether it comes from register() or from a
     * registration update.
     */
    private void recordPageView(String eventSection, String pageName) {
        if (FirstPageViewTracker.isFirstPageViewSent()) {
            //its already sent , return
            Logger.log(sourceName, "First page view event first hence returning");
            return;
        }
        FirstPageViewTracker.sendFirstPageView(eventSection, pageName);
    }

    /**
     * Posts one install report as form fields, identified by referrerType, to the destination URL.
     * A blank referrer sends nothing.
     */
    private void sendInstallNotifyDetails(String referrer, String destination, String referrerType) {
        if (ValueParser.isNullOrBlank(referrer)) {
            Logger.log(sourceName, referrerType + "referrer is Empty");
            return;
        }
        String androidId;
        String ipAddress = NetworkAddress.getIpAddress();
        String clientId = DeviceIdentity.getClientId();
        String appVersion;
        String gaid;
        ClientInfo currentClientInfo = DeviceIdentity.getClientInfo();
        String osVersion = currentClientInfo.getOsVersion();
        appVersion = currentClientInfo.getAppVersion();
        gaid = currentClientInfo.getGaid();
        try {
            // The Android id and UDID are sent hashed. If hashing or lookup throws, the field is
            // sent as an empty string.
            androidId = HashUtils.hash(DeviceIdentity.getAndroidId());
        } catch (Exception e) {
            androidId = "";
            Logger.log(e);
        }
        String udid = "";
        try {
            DeviceInfoHelper deviceInfoHelper = DeviceInfoHelper.getInstance();
            udid = HashUtils.hash(deviceInfoHelper.getUdid());
        } catch (Exception e) {
            Logger.log(e);
        }
        Logger.log(sourceName, "sendInstallNotifyDetails referrer: " + referrer + " destination: " + destination);
        RequestBody body = new FormBody.Builder()
                .add("referrer", referrer)
                .add("androidId", androidId)
                .add("udid", udid)
                .add("ipAddress", ipAddress)
                .add("clientId", clientId)
                .add("osVersion", osVersion)
                .add("appVersion", appVersion)
                .add("referrer_type", referrerType)
                .add("gaid", gaid)
                .build();
        // FormBody always has the URL-encoded form content type, not the JSON type declared in the
        // fields.
        Logger.log(sourceName, "content-type: " + body.contentType().toString());
        Request request = new Request.Builder()
                .url(destination)
                .post(body)
                .build();
        // A new high-priority client is built with ClientHeaderInterceptor added, separate from
        // the shared NetworkSdk interceptor chain.
        OkHttpClient.Builder builder = NetworkSdk.newClientBuilder(Priority.PRIORITY_HIGH, null);
        builder.addInterceptor(new ClientHeaderInterceptor());
        OkHttpClient client = builder.build();
        // The callback and task refer to each other: the task needs the callback to enqueue, and
        // the callback gets the task afterwards so it can run it again on failure.
        RetryCallback callback = new RetryCallback(sourceName, referrerType);
        Runnable requestTask = RequestTask.of(client, request, callback);
        callback.setRetryTask(requestTask);
        long retryInterval = 2;
        long timeout = 300;
        int retries = 30;
        double bMultiplier = 1.5;
        // Retry schedule passed to the helper: interval 2, timeout 300, up to 30 retries,
        // multiplier 1.5.
        ExponentialRetryHelper scheduler = new ExponentialRetryHelper(
                requestTask, retryInterval, timeout, retries, bMultiplier);
        scheduler.start();
    }


}
