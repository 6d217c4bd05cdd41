/*
 * Hands every Robolectric test in the JVM the same BackendServer and a CommonConfig that points at
 * it. The config is thrown away and rebuilt only when the one already in place was built for a
 * different server. Tests call start() first and may call it again; only the first call starts the
 * server, and every call re-applies the setting and re-initialises the libraries for the current
 * Application.
 */
package com.ralnofen.common;

import com.ralnofen.common.helper.CommonInitializer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.config.CommonConfig;
import com.ralnofen.common.helper.config.CommonConfigBuilder;
import com.ralnofen.common.helper.cookie.CookieProvider;
import com.ralnofen.common.model.interceptor.ClientHeaderInterceptor;
import com.ralnofen.common.model.interceptor.DeviceHeaderInterceptor;
import com.ralnofen.common.model.interceptor.UserAgentInterceptor;
import com.ralnofen.sdk.Waits;
import com.ralnofen.sdk.network.NetworkSdk;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * The lower-layer tests share one backend stand-in and one app config per JVM: CommonConfig keeps
 * its first build, and Robolectric runs every test class in the same JVM. start() starts the
 * stand-in once, sets the local-server setting to it and builds the config as AppController does,
 * then runs CommonInitializer.init() and sets up the network client with the device, user-agent
 * and client header interceptors.
 */
public final class SharedServerRule {

    /**
     * Null until the first start() call, then kept for the rest of the JVM; it is only read or
     * written inside the synchronized start().
     */
    private static BackendServer server;

    private SharedServerRule() {
    }

    /**
     * Synchronized so that two callers cannot both see server as null and start two servers.
     */
    public static synchronized BackendServer start() throws IOException {
        // Robolectric makes a new Application per test; AppController hands it over first thing.
        AndroidUtils.setApplication(RuntimeEnvironment.getApplication());
        if (server == null) {
            server = BackendServer.start();
        }
        // Set before build() so that the config built below takes its URLs from this server.
        System.setProperty(CommonInitializer.SERVER_URL_PROPERTY, server.baseUrl());
        CommonConfig config = CommonConfig.getInstance();
        // The beacon URL serves as the marker: a config built for this server starts with baseUrl,
        // so any other prefix means a config left over for another server.
        if (config != null && !config.getAnalyticsBeaconUrl().startsWith(server.baseUrl())) {
            // Another test of this JVM built the config first, for another server.
            forgetConfig();
        }
        // If a matching config is already in place, this build leaves it as it is; after
        // forgetConfig it becomes the new instance.
        appConfig().build();
        CommonInitializer.init();
        // Runs on every call with the current Application, which Robolectric replaces for each
        // test, so each test gets a client built with its own cookie provider.
        NetworkSdk.init(RuntimeEnvironment.getApplication(), CookieProvider.create(),
                new DeviceHeaderInterceptor(), new UserAgentInterceptor(), new ClientHeaderInterceptor());
        return server;
    }

    /** The config AppController.onCreate builds. */
    private static CommonConfigBuilder appConfig() {
        return new CommonConfigBuilder()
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
                .setLoggingEnabled(false)
                .setSecureEnabled(false)
                .setPackageName("com.mimeza")
                .setNotificationPullUrl("http://pullnotification.platform.example/notification-pull/v2/pull")
                .setCacheTimeout(10)
                .setApiBaseUrl("http://api.sample.example")
                .setAnalyticsReferrerUrl("http://api.sample.example/referrer/");
    }

    /**
     * Clears CommonConfig's private static instance field by reflection so that the next build()
     * makes a new config. If the field is renamed or removed, this surfaces as
     * IllegalStateException.
     */
    private static void forgetConfig() {
        try {
            Field instance = CommonConfig.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Polls the condition until it holds or the time is up (Waits.BUDGET_MILLIS). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // Delegates to Waits so that these tests share one polling budget.
        return Waits.await(condition);
    }
}
