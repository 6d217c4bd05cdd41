package com.ralnofen.common.model.retrofit;

import com.ralnofen.common.model.interceptor.CommonInterceptor;
import com.ralnofen.common.model.interceptor.RequestInterceptor;
import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.Priority;

import java.util.concurrent.TimeUnit;

import okhttp3.w;

import retrofit2.adapter.rxjava2.g;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.m;

/**
 * Builders for OkHttp clients and Retrofit instances.
 *
 */

public class RetrofitBuilders {

    public static w.a okHttpBuilder(Priority priority, Object tag) {
        // Gzip on, with a 60 * 1000 = 60000 ms timeout.
        return createClientBuilder(true, 60 * 1000, priority, tag);
    }


    /**
     * One timeout value is used for all three timeout settings. RequestInterceptor is added before
     * CommonInterceptor, and the builder stays open so callers can add more.
     */
    public static w.a createClientBuilder(boolean gzipRequest, long timeoutInMilliSeconds, Priority priority, Object tag) {
        return NetworkSdk.newClientBuilder(priority, tag, gzipRequest)
                .a(timeoutInMilliSeconds, TimeUnit.MILLISECONDS)
                .b(timeoutInMilliSeconds, TimeUnit.MILLISECONDS)
                .a(CachedDns.getInstance())
                .c(timeoutInMilliSeconds, TimeUnit.MILLISECONDS)
                .a(new RequestInterceptor())
                .a(new CommonInterceptor());
    }

    public static m.a retrofitBuilder(String baseUrl, boolean gzipRequest,
                                                  Priority priority, Object tag) {
        // Defaults to a 60000 ms timeout.
        return retrofitBuilderWithTimeout(baseUrl, gzipRequest, priority, tag,
                60 * 1000);
    }

    public static m.a retrofitBuilderWithClient(String baseUrl, w client) {

        // Ensures a trailing slash, so "api/v2" becomes "api/v2/". A null baseUrl throws
        // NullPointerException here.
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }

        return new m.a()
                .a(client)
                .a(baseUrl)
                .a(g.a())
                .a(GsonConverterFactory.create());

    }

    //helper methods
    private static m.a retrofitBuilderWithTimeout(String baseUrl, boolean gzipRequest,
                                                        Priority priority, Object tag, long timeoutInMilliSeconds) {
        w okClient = createClientBuilder(gzipRequest, timeoutInMilliSeconds, priority, tag).a();
        return retrofitBuilderWithClient(baseUrl, okClient);
    }
}
