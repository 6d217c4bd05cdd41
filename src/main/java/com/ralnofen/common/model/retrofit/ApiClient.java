/*
 * Builds Retrofit instances whose OkHttp clients share 60 second timeouts, the CachedDns resolver
 * and CommonInterceptor, plus any interceptors the caller passes. createRetrofit goes through
 * buildRetrofitBuilder, which fixes up the base URL and attaches a new client from
 * buildOkHttpClient, an RxJava2 call adapter and a Gson converter. Apart from the lazily created
 * singleton the class keeps no state, so each call yields a new client and Retrofit.
 */
package com.ralnofen.common.model.retrofit;

import com.google.gson.Gson;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.interceptor.CommonInterceptor;
import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.Priority;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates retrofit with the provided url.
 *
 */
public class ApiClient {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile ApiClient instance;

    private ApiClient() {}

    public static ApiClient getInstance() {
        if(instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }

        return instance;
    }


    private OkHttpClient buildOkHttpClient(Priority priority, Object tag, boolean requireRawResponse,
                                           Interceptor... interceptors) {
        // Gzip is requested only when the caller wants a raw response and the ENABLE_GZIP_ON_POST
        // preference, false by default, is set; if either is false it stays off.
        boolean enableGzip = requireRawResponse
                && PreferenceStore.getValue(GenericAppStatePreference.ENABLE_GZIP_ON_POST, false);
        // 60 * 1000L is 60000 ms, so read, write and connect each time out after 60 seconds.
        OkHttpClient.Builder okClientBuilder =
                NetworkSdk.newClientBuilder(priority, tag, enableGzip)
                        .readTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
                        .connectTimeout(60 * 1000L, TimeUnit.MILLISECONDS)
                        .dns(CachedDns.getInstance())
                        .addInterceptor(new CommonInterceptor());

        // Caller interceptors come after CommonInterceptor, and OkHttp runs application
        // interceptors in the order they were added, so CommonInterceptor sees each request first.
        if (interceptors.length > 0) {
            for (Interceptor interceptor : interceptors) {
                okClientBuilder.addInterceptor(interceptor);
            }
        }

        return okClientBuilder.build();
    }

    private Retrofit.Builder buildRetrofitBuilder(String baseUrl, Priority priority, Object tag, boolean requireRawResponse,
                                                Interceptor... interceptors) {
        // Retrofit rejects a base URL whose path does not end in a slash, so the URL goes through
        // AndroidUtils.withTrailingSlash first.
        baseUrl = AndroidUtils.withTrailingSlash(baseUrl);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(buildOkHttpClient(priority, tag, requireRawResponse, interceptors))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()));
        return retrofitBuilder;
    }

    /**
     * The varargs may be empty, in which case the client carries only CommonInterceptor.
     */
    public Retrofit createRetrofit(String baseUrl, Priority priority,
                                            Object tag, boolean requireRawResponse,
                                            Interceptor... interceptors) {
        Retrofit.Builder retrofitBuilder =
                buildRetrofitBuilder(baseUrl, priority, tag, requireRawResponse, interceptors);
        return retrofitBuilder.build();
    }

}
