package com.ralnofen.sdk.network;

import android.app.Application;
import android.content.Context;

import com.ralnofen.sdk.network.internal.GzipRequestInterceptor;
import com.ralnofen.sdk.network.internal.LL;
import com.ralnofen.sdk.network.internal.LoggingInterceptor;
import com.ralnofen.sdk.network.internal.NetworkClient;
import com.ralnofen.sdk.network.internal.NetworkLog;
import com.ralnofen.sdk.network.internal.NetworkThreadPool;
import com.ralnofen.sdk.network.internal.NetworkUtils;

import java.io.File;
import java.net.CookieManager;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.squareup.otto.Bus;

import okhttp3.Cache;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Dns;

/**
 * Entry class of the networksdk
 */

public class NetworkSdk {

    private static Bus client;
    private static NetworkThreadPool executor;
    private static Context appContext;
    /**
     * Atomic so concurrent callers can increment it; nothing here resets it.
     */
    private static final AtomicInteger requestCount = new AtomicInteger();
    private static OkHttpClient okHttpClient;
    private static Interceptor[] interceptors;
    private static CookieManager cookieManager;
    private static Interceptor networkInterceptor;
    private static boolean debugMode = false;
    private static Dns cookieJar;

    private NetworkSdk() {
    }

    /**
     * Initialize the network sdk with the application context and optional interceptors
     */
    public static synchronized void init(Context context, CookieManager cookieManager, Interceptor... interceptors) {
        // Only an Application context is accepted, so the stored context is not tied to an
        // activity. A null or activity context throws.
        if (context == null || !(context instanceof Application)) {
            throw new IllegalArgumentException("context is not valid or it is activity context");
        }
        NetworkSdk.appContext = context;
        NetworkSdk.cookieManager = cookieManager;
        NetworkSdk.interceptors = interceptors;
        // client and executor are created once. A repeated init keeps them but replaces context,
        // cookie manager and interceptors.
        if (client == null)
            client = SharedHttpClient.getClient();
        if (executor == null)
            executor = new NetworkThreadPool(Integer.MAX_VALUE);
        NetworkClient.initialize(context);
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * set the debug mode. can be used to turn on logging
     */
    public static void setDebug(boolean debug) {
        NetworkSdk.debugMode = debug;
    }


    /**
     * returns if the debug mode is on
     */
    public static boolean isDebug() {
        return debugMode;
    }

    public static Bus getClient() {
        return client;
    }

    /**
     * Throws until init has stored an application context.
     */
    public static ExecutorService getExecutor() {
        if (appContext == null) {
            throw new IllegalStateException("NetworkSDK init not done with application context");
        }
        return executor;
    }

    /**
     * A new builder to a Client to be used with geting content from server
     *
     * @param priority  priority of the request that will be made with this Client
     * @param reference the object used to tag the requests
     */
    public static OkHttpClient.Builder newClientBuilder(Priority priority, Object reference) {
        return newClientBuilder(priority, reference, false);
    }

    /**
     * A new builder to a Client to be used with geting content from server
     *
     * @param priority      priority of the request that will be made with this Client
     * @param reference     the object used to tag the requests
     * @param shouldCompress should the request body be compressed, the gzip server support should be ensured
     */
    public static OkHttpClient.Builder newClientBuilder(Priority priority, Object reference, boolean shouldCompress) {
        if (appContext == null) {
            throw new IllegalStateException("NetworkSDK init not done with application context");
        }
        // Defaults are 10 s connect, 60 s read and 60 s write, with logging allowed.
        return buildClientBuilder(priority, reference, 10, 60, 60, TimeUnit.SECONDS, shouldCompress, false);
    }

    private static OkHttpClient.Builder buildClientBuilder(Priority priority, Object reference, int connectTimeout, int readTimeout, int writeTimeout, TimeUnit timeUnit, boolean shouldCompress, boolean skipLogging) {
        if (appContext == null) {
            throw new IllegalStateException("NetworkSDK init not done with application context");
        }
        // The base client is built once under the class lock. Interceptors or a cookie manager
        // from a later init never reach it.
        synchronized (NetworkSdk.class) {
            if (okHttpClient == null) {
                File cacheDirectory = NetworkUtils.getCacheDirectory("network-sdk-cache");
                long calculatedSize = NetworkUtils.calculateCacheSize(cacheDirectory, 0.50f);
                NetworkLog.debug(LL.L1.tag("Retrofit"), "DiskLruCache size " + calculatedSize);
                OkHttpClient.Builder customBuilder = new OkHttpClient.Builder();
                customBuilder.cache(new Cache(cacheDirectory, calculatedSize));
                customBuilder.addInterceptor(NetworkClient.getInterceptor());
                // A null or empty array adds nothing, and null entries are skipped.
                if (interceptors != null && interceptors.length != 0) {
                    //add custom intercepters
                    for (Interceptor interceptor : interceptors) {
                        if (interceptor != null) {
                            customBuilder.addNetworkInterceptor(interceptor);
                        }
                    }
                }
                if (cookieManager != null) {
                    customBuilder.cookieJar(new JavaNetCookieJar(cookieManager));
                }

                // Logging is baked into the shared client only if debug is on when it is first
                // built. A later setDebug does not change it.
                if (isDebug() && !skipLogging) {
                    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    customBuilder.addInterceptor(interceptor);
                    customBuilder.addInterceptor(new LoggingInterceptor());
                }
                NetworkSdk.okHttpClient = customBuilder.build();
            }
        }
        //reuse the shared client per http call, with its own timeouts and a prioritized dispatcher
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        // Timeouts are passed in the order read, write, connect.
        builder.readTimeout(readTimeout, timeUnit);
        builder.writeTimeout(writeTimeout, timeUnit);
        builder.connectTimeout(connectTimeout, timeUnit);
        // A new Dispatcher per builder carries this priority and tag into the shared pool.
        builder.dispatcher(new Dispatcher(new PriorityExecutorService(priority, reference)));
        // Gzip is added only to this builder, never to the shared client.
        if (shouldCompress) {
            builder.addInterceptor(new GzipRequestInterceptor());
        }
        return builder;
    }

    public static void incrementRequestCount() {
        requestCount.incrementAndGet();
    }

    public static int getRequestCount() {
        return requestCount.get();
    }

    public static Interceptor getNetworkInterceptor() {
        return networkInterceptor;
    }

    public static void setCookieJar(Dns jar) {
        cookieJar = jar;
    }

    public static Dns getCookieJar() {
        return cookieJar;
    }
}
