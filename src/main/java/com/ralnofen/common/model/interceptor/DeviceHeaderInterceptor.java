/*
 * Sets the os, device and screen headers on a copy of each request. os-name is always "android".
 * os-version goes through String.valueOf, so a null RELEASE becomes the text "null" rather than an
 * exception. Maker and model are cleaned by addHeader.
 */
package com.ralnofen.common.model.interceptor;

import android.os.Build;

import com.ralnofen.common.helper.common.AndroidUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the device headers to each request: os name and version, maker and model of the device,
 * and the screen size in pixels.
 */
public class DeviceHeaderInterceptor implements Interceptor {

    public DeviceHeaderInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .header("os-name", "android")
                .header("os-version", String.valueOf(Build.VERSION.RELEASE));
        // Maker and model come from the device build and may hold non-ASCII characters, so they go
        // through addHeader.
        addHeader(builder, "device-manufacturer", Build.MANUFACTURER);
        addHeader(builder, "device-model", Build.MODEL);
        // The screen size needs the application; without it the headers are left out.
        if (AndroidUtils.getApplication() != null) {
            // The width and height are ints from AndroidUtils, read on every request.
            builder.header("screen-width", String.valueOf(AndroidUtils.getScreenWidth()))
                    .header("screen-height", String.valueOf(AndroidUtils.getScreenHeight()));
        }
        return chain.proceed(builder.build());
    }

    private static void addHeader(Request.Builder builder, String name, String value) {
        // Header values must be printable ascii for OkHttp.
        if (!AndroidUtils.isNullOrBlank(value)) {
            // For example, "Café X1" becomes "Caf X1". The blank check runs before stripping, so a
            // value made only of non-ASCII characters is still sent, as an empty header.
            builder.header(name, value.replaceAll("[^\\x20-\\x7e]", ""));
        }
    }
}
