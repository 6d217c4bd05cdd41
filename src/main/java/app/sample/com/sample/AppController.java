/*
 * Runs the process-wide startup work in onCreate, in a fixed order: it stores the singleton,
 * applies the shared endpoint configuration, sets up crash reporting, builds the HTTP interceptor
 * chain for NetworkSdk, and initializes analytics, language assets, install registration and
 * notifications. APP_START_COMPLETED is written last, so it is only set when every earlier step
 * returned without throwing. refresh() repeats the three steps that depend on stored preferences,
 * for later launches in the same process. onTerminate undoes the page-info and language-theme
 * state.
 */
package app.sample.com.sample;

import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.util.AndroidRuntimeException;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import app.sample.com.sample.utils.AppBootstrap;
import app.sample.com.sample.helpers.LaunchHelper;
import app.sample.com.sample.helpers.RxErrorHandler;
import app.sample.com.sample.notifications.InstallRegistrar;
import app.sample.com.sample.notifications.NotificationController;
import app.sample.com.sample.videoediting.videoutils.VideoUtils;
import app.sample.com.sample.views.onboard.assets.OnboardAssetLoader;
import app.sample.com.sample.views.onboard.presenter.OnboardPresenter;
import app.sample.com.sample.views.receiver.NotificationReceiver;

import com.mimeza.R;
import com.mimeza.notification.helper.CurrentModelHolder;
import com.mimeza.notification.model.internal.registration.RegistrationManager;
import com.mimeza.notification.registration.WakeupRegistrationManager;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.zalvefen.helpers.appsflyer.AppsFlyerHelper;
import com.zalvefen.interceptor.AuthInterceptor;
import com.zalvefen.interceptor.ConflictInterceptor;
import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.zalvefen.utils.NetworkQualityContainer;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.perf.FirebasePerformance;
import com.ralnofen.analytics.client.AnalyticsClient;
import com.ralnofen.common.helper.CommonInitializer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.CommonUrls;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.config.CommonConfigBuilder;
import com.ralnofen.common.helper.cookie.CookieProvider;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.status.ClientInfo;
import com.ralnofen.common.model.interceptor.ClientHeaderInterceptor;
import com.ralnofen.common.model.interceptor.DeviceHeaderInterceptor;
import com.ralnofen.common.model.interceptor.UserAgentInterceptor;
import com.ralnofen.dhutil.helper.ErrorEventLogger;
import com.ralnofen.dhutil.helper.interceptor.BaseUrlInterceptor;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.dhutil.helper.referrer.ReferrerUrls;
import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.image.ImageLoader;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class AppController extends MultiDexApplication {
    public static final String TAG = AppController.class.getSimpleName();
    private final NotificationReceiver receiver = new NotificationReceiver();
    /**
     * Set at the start of onCreate; getInstance returns null before that.
     */
    private static AppController instance;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so any code called later in onCreate that uses
        // getInstance already sees this application.
        instance = this;

        AndroidUtils.setApplication(this);

        // Applies the endpoint URLs and flags before any network, analytics or referrer setup
        // below. The value returned by build() is not kept here.
        new CommonConfigBuilder()
                .setReferrerUrl("http://api.sample.example/referrer/")
                .setInstallReferrerUrl("http://acq.platform.example/promotion/v1/acquisition/install/referrer")
                .setInstallSourceUrl("http://acq.platform.example/promotion/v1/acquisition/install/firebase")
                .setClientInfoNotifyUrl("http://acq.platform.example/promotion/v1/acquisition/clientinfo/notify")
                .setContentViewUrl("http://acq.platform.example/promotion/v1/acquisition/content/view")
                .setSsoBaseUrl("http://accounts.platform.example/api/v1")
                .setRetryEnabled(false)
                .setAnalyticsBeaconUrl("http://beacon.platform.example/topics/analytics-events-sample")
                .setUtmSource("SampleHome")
                .setAppVersion("1.2.6")
                .setVersionCode(33)
                .setLoggingEnabled(false)
                .setSecureEnabled(false)
                .setPackageName("com.mimeza")
                .setNotificationPullUrl("http://pullnotification.platform.example/notification-pull/v2/pull")
                .setCacheTimeout(10)
                .setApiBaseUrl("http://api.sample.example")
                .setAnalyticsReferrerUrl("http://api.sample.example/referrer/")
                .build();

        AppBootstrap.init();

        //Log the onCreate.
        LaunchHelper.logTiming("AppController: onCreate: Entry");

        // Timer settings and network quality preferences are read here and again in refresh(),
        // because they can change after the process starts.
        ErrorEventLogger.loadTimerConfig();
        // Removes video files created in earlier sessions at every process start.
        VideoUtils.clearAllCreatedVideoFiles(this);

        // All crash-reporting setup is inside one try, so a failure there is only logged and
        // startup goes on. The identifier falls back to the Android id when no client id exists
        // yet.
        try {
            // Get the clientId or android id
            String clientId = DeviceIdentity.getClientId();
            if (null == clientId) {
                clientId = DeviceIdentity.getAndroidId();
            }
            // disabled(false) leaves crash reporting switched on.
            CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();
            Fabric.with(this, new Crashlytics.Builder().core(core).build());
            // Send the clientId or android id to crashlytics
            if (!AndroidUtils.isEmpty(clientId)) {
                Crashlytics.setUserIdentifier(clientId);
            }
        } catch (Exception e) {
            Logger.log(e);
        }

        com.mimeza.AppBootstrap.initialize(this);

        // Requests pass through the interceptors in list order: the device header comes first,
        // then the optional debug interceptor (added only when createHttpClient returns non-null),
        // then user agent, auth, conflict, base URL and client header.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new DeviceHeaderInterceptor());
        Interceptor debugInterceptor = com.mimeza.AppBootstrap.createHttpClient();
        if (debugInterceptor != null) {
            interceptors.add(debugInterceptor);
        }
        interceptors.add(new UserAgentInterceptor());
        interceptors.add(new AuthInterceptor());
        interceptors.add(new ConflictInterceptor());
        interceptors.add(new BaseUrlInterceptor());
        interceptors.add(new ClientHeaderInterceptor());
        // The array is sized to the list, so toArray fills it in place and no null slots are left.
        Interceptor[] array = new Interceptor[interceptors.size()];
        NetworkSdk.init(this, CookieProvider.create(), interceptors.toArray(array));
        // Network debug output follows the same switch as Logger.
        NetworkSdk.setDebug(Logger.isDebug());
        // Called for its effect at startup; the returned manager is not used here.
        ImageLoader.getRequestManager();

        // DISABLE_FIREBASE_PERF defaults to false, so performance collection stays on unless that
        // flag has been stored as true.
        boolean disableFirbasePerf = PreferenceStore.readValue(
                AppStatePreference.DISABLE_FIREBASE_PERF.getType(),
                AppStatePreference.DISABLE_FIREBASE_PERF.getKey(), false);
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(!disableFirbasePerf);

        ReferrerUrls.init();
        NetworkQualityContainer.loadQualityPreferences();

        CommonInitializer.init();
        // Counted once per process start, not once per activity launch.
        AppPreferences.incrementAppLaunchCount();
        ClientInfo currentClientInfo = DeviceIdentity.getClientInfo();

        LaunchHelper.logTiming("AppController: onCreate: Before AnalyticsClient");

        // Gives the base URL interceptor its URL before analytics starts sending requests.
        BaseUrlInterceptor.setBaseUrl(CommonUrls.getInstance().getBaseUrl());
        // for analytics
        AnalyticsClient.initialize(getApplicationContext(), currentClientInfo);

        LanguageThemeHelper.setLanguageAssets(OnboardAssetLoader.getOnboardLanguages(), AppPreferences.getSelectedLanguage());
        // With the stored state, LaunchHelper.isFirstLaunch decides whether registration runs now
        // or waits for a bus event.
        InstallRegistrar.getInstance().register();

        // UPDATE_LANGUAGE defaults to true. Only an explicitly stored false makes the onboarding
        // presenter receive the saved language.
        if (!PreferenceStore.getValue(GenericAppStatePreference.UPDATE_LANGUAGE, true)) {
            OnboardPresenter.getInstance().updateSelectedLanguage(AppPreferences.getSelectedLanguage());
        }

        // The receiver is a final field, so this registers the same object once per process.
        receiver.register();
        initNotifications();
        // On a first launch AppsFlyer is started by InstallRegistrar once registration is
        // confirmed. On any other launch it is started here.
        if (!LaunchHelper.isFirstLaunch()) {
            AppsFlyerHelper.getInstance().registerConversionListener();
            AppsFlyerHelper.getInstance().initAppsFlyerSdk(AndroidUtils.getString(R.string.gcm_defaultSenderId, new Object[0]));
        }
        BusProvider.getBus().register(this);
        // CookieSyncManager is only needed below Lollipop (API 21), where WebView cookies are not
        // synced on their own.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(getApplicationContext());
        }
        // Remote WebView debugging is turned on only in debug builds. An AndroidRuntimeException
        // from this call is ignored so that startup continues.
        try {
            if (Logger.isDebug()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } catch (AndroidRuntimeException ignore) {
        }

        // RxJava error handling
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new RxErrorHandler(false));
        //Log that the tracking has ended.
        LaunchHelper.logTiming("AppController: onCreate: Exit");

        // Reached only if every step above returned normally.
        PreferenceStore.putValue(AppStatePreference.APP_START_COMPLETED, true);
    }

    /**
     * Applies again the state onCreate read from preferences, which may have changed since the
     * process started (later launches from the splash screen).
     */
    public void refresh() {
        ErrorEventLogger.loadTimerConfig();
        NetworkQualityContainer.loadQualityPreferences();
        LanguageThemeHelper.setLanguageAssets(OnboardAssetLoader.getOnboardLanguages(), AppPreferences.getSelectedLanguage());
    }

    /**
     * Builds the NotificationController singleton around the wakeup and registration managers and
     * stores it in CurrentModelHolder. InstallRegistrar.resetNotifications later reaches it
     * through getModel().
     */
    private void initNotifications() {
        CurrentModelHolder.setModel(NotificationController.getInstance(WakeupRegistrationManager
                .getInstance(RegistrationManager.getInstance())));
    }

    /**
     * Android does not call onTerminate on production devices, so this teardown runs only in
     * emulated process environments.
     */
    @Override
    public void onTerminate() {
        MimezaPageInfo.tearDown();
        LanguageThemeHelper.resetLanguageTheme();
        super.onTerminate();
    }
}
