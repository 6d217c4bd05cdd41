package com.ralnofen.common.model.retrofit;

import com.google.gson.Gson;
import com.ralnofen.common.helper.common.CommonUtils;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.interceptor.CommonInterceptor;
import com.ralnofen.sdk.network.NetworkSdk;
import com.ralnofen.sdk.network.Priority;

import java.util.concurrent.TimeUnit;

import okhttp3.t;
import okhttp3.w;

import retrofit2.adapter.rxjava2.g;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.m;

/**
 * Creates retrofit with the provided url.
 *
 */
public class ApiClient {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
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


    private w buildOkHttpClient(Priority priority, Object tag, boolean requireRawResponse,
                                           t... interceptors) {
        // Gzip only when requireRawResponse is true and the ENABLE_GZIP_ON_POST preference is on,
        // which defaults to false.
        boolean enableGzip = requireRawResponse
                && PreferenceStore.getValue(GenericAppStatePreference.ENABLE_GZIP_ON_POST, false);
        // Three timeouts of 60 * 1000 = 60000 ms each. Every client shares the CachedDns singleton
        // as its Dns, and CommonInterceptor is added before any caller interceptor.
        w.a okClientBuilder =
                NetworkSdk.newClientBuilder(priority, tag, enableGzip)
                        .b(60 * 1000L, TimeUnit.MILLISECONDS)
                        .c(60 * 1000L, TimeUnit.MILLISECONDS)
                        .a(60 * 1000L, TimeUnit.MILLISECONDS)
                        .a(CachedDns.getInstance())
                        .a(new CommonInterceptor());

        // Caller interceptors are appended in the order given; an empty varargs array adds
        // nothing.
        if (interceptors.length > 0) {
            for (t interceptor : interceptors) {
                okClientBuilder.a(interceptor);
            }
        }

        return okClientBuilder.a();
    }

    private m.a buildRetrofitBuilder(String baseUrl, Priority priority, Object tag, boolean requireRawResponse,
                                                t... interceptors) {
        // The URL is normalized before Retrofit receives it.
        baseUrl = CommonUtils.normalizeUrl(baseUrl);
        m.a retrofitBuilder = new m.a()
                .a(baseUrl)
                .a(buildOkHttpClient(priority, tag, requireRawResponse, interceptors))
                .a(g.a())
                .a(GsonConverterFactory.create(new Gson()));
        return retrofitBuilder;
    }

    /**
     * Each call builds a new OkHttp client and Retrofit instance; nothing here is cached between
     * calls.
     */
    public m createRetrofit(String baseUrl, Priority priority,
                                            Object tag, boolean requireRawResponse,
                                            t... interceptors) {
        m.a retrofitBuilder =
                buildRetrofitBuilder(baseUrl, priority, tag, requireRawResponse, interceptors);
        return retrofitBuilder.a();
    }

}
