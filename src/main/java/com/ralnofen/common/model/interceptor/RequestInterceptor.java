/*
 * Rebuilds each request url with the pairs of the app query string. The string is built on every
 * request, split on '&', and each name=value pair is added unless the url already has that name or
 * the value is the text "null". If building the string throws, the request goes on unchanged.
 */
package com.ralnofen.common.model.interceptor;

import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.AppPreferences;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app query parameters (app and os version, client id, languages, screen size...) of
 * {@link AppPreferences#buildAppQueryString()} to the url of each request. A parameter the url
 * already has is left as it is.
 */
public class RequestInterceptor implements Interceptor {

    public RequestInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String query;
        try {
            // Any exception here is caught, so a failure to build the string never fails the
            // request.
            query = AppPreferences.buildAppQueryString();
        } catch (Exception e) {
            // The app state is not ready; the request goes without the parameters.
            Logger.logException(e);
            return chain.proceed(request);
        }

        HttpUrl.Builder urlBuilder = url.newBuilder();
        // For "a=1&b=&c&=x": a=1 is added, b is added with an empty value, c is skipped for
        // lacking '=', and "=x" is skipped because its '=' is at index 0.
        for (String pair : query.split("&")) {
            int index = pair.indexOf('=');
            if (index <= 0) {
                continue;
            }
            String name = pair.substring(0, index);
            // Only the first '=' splits a pair, so "k=a=b" gives the value "a=b".
            String value = pair.substring(index + 1);
            // addQueryParameter percent-encodes the value it is given.
            if (url.queryParameter(name) == null && !"null".equals(value)) {
                urlBuilder.addQueryParameter(name, value);
            }
        }
        // The request is rebuilt even when no pair was added.
        return chain.proceed(request.newBuilder().url(urlBuilder.build()).build());
    }
}
