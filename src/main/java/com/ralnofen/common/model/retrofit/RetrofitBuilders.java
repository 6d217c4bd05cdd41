/*
 * Static helpers that assemble OkHttp client builders and Retrofit builders. retrofitBuilder goes
 * through retrofitBuilderWithTimeout to createClientBuilder and then retrofitBuilderWithClient.
 * Every client made this way uses CachedDns, RequestInterceptor and CommonInterceptor, with one
 * timeout shared by connect, read and write. The builders are returned unbuilt, so callers can add
 * further settings.
 */
package com.ralnofen.common.model.retrofit;

import com.ralnofen.common.model.interceptor.CommonInterceptor;
import com.ralnofen.common.model.interceptor.RequestInterceptor;
import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.Priority;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builders for OkHttp clients and Retrofit instances.
 *
 */

public class RetrofitBuilders {

    /**
     * Defaults to gzip requests and a 60000 ms (60 second) timeout.
     */
    public static OkHttpClient.Builder okHttpBuilder(Priority priority, Object tag) {
        return createClientBuilder(true, 60 * 1000, priority, tag);
    }


    public static OkHttpClient.Builder createClientBuilder(boolean gzipRequest, long timeoutInMilliSeconds, Priority priority, Object tag) {
        // RequestInterceptor is added before CommonInterceptor, so it sees each outgoing request
        // first.
        return NetworkSdk.newClientBuilder(priority, tag, gzipRequest)
                .connectTimeout(timeoutInMilliSeconds, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutInMilliSeconds, TimeUnit.MILLISECONDS)
                .dns(CachedDns.getInstance())
                .writeTimeout(timeoutInMilliSeconds, TimeUnit.MILLISECONDS)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new CommonInterceptor());
    }

    public static Retrofit.Builder retrofitBuilder(String baseUrl, boolean gzipRequest,
                                                  Priority priority, Object tag) {
        return retrofitBuilderWithTimeout(baseUrl, gzipRequest, priority, tag,
                60 * 1000);
    }

    public static Retrofit.Builder retrofitBuilderWithClient(String baseUrl, OkHttpClient client) {

        // Appends the slash Retrofit requires: a base URL ending in "/api" becomes "/api/", and
        // one already ending in "/" is kept. A null baseUrl throws NullPointerException here.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }

        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());

    }

    //helper methods
    private static Retrofit.Builder retrofitBuilderWithTimeout(String baseUrl, boolean gzipRequest,
                                                        Priority priority, Object tag, long timeoutInMilliSeconds) {
        OkHttpClient okClient = createClientBuilder(gzipRequest, timeoutInMilliSeconds, priority, tag).build();
        return retrofitBuilderWithClient(baseUrl, okClient);
    }
}
