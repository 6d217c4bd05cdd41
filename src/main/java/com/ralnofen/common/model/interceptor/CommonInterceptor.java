/*
 * Checks connectivity before each request and throws instead of proceeding when the device is
 * offline. Because NoConnectivityException is an IOException, OkHttp reports it to the call's
 * failure path like any network error. Interceptors later in the chain never run for an offline
 * request.
 */
package com.ralnofen.common.model.interceptor;

import android.content.Context;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.model.entity.model.NoConnectivityException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor of the api clients: fails a request at once with {@link NoConnectivityException}
 * when the device has no network connection.
 */
public class CommonInterceptor implements Interceptor {

    public CommonInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Without an application context the state is unknown and the request goes ahead.
        Context context = AndroidUtils.getApplication();
        // The null check comes first, so isNetworkConnected is never handed a null context.
        if (context != null && !AndroidUtils.isNetworkConnected(context)) {
            throw new NoConnectivityException();
        }
        return chain.proceed(chain.request());
    }
}
