/*
 * Picks one User-Agent for each request and sets it, replacing any User-Agent the request already
 * has. A non-blank agent from CommonConfig wins. Otherwise the value is built from the system
 * http.agent property, the application package name and the app version. Every choice passes
 * through clean().
 */
package com.ralnofen.common.model.interceptor;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.config.CommonConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the User-Agent of each request: the one of the app config, else the system's http agent
 * followed by the app package and version.
 */
public class UserAgentInterceptor implements Interceptor {

    public UserAgentInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String userAgent = getUserAgent();
        // When no agent could be built, the request goes on with whatever User-Agent it already
        // has.
        if (AndroidUtils.isNullOrBlank(userAgent)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("User-Agent", userAgent).build());
    }

    private static String getUserAgent() {
        CommonConfig config = CommonConfig.getInstance();
        if (config != null && !AndroidUtils.isNullOrBlank(config.getUserAgent())) {
            return clean(config.getUserAgent());
        }
        StringBuilder userAgent = new StringBuilder();
        // Example: agent "A", package "p" and version "1.0" give "A p/1.0". With no application,
        // the result is just "A".
        String systemAgent = System.getProperty("http.agent");
        if (!AndroidUtils.isNullOrBlank(systemAgent)) {
            userAgent.append(systemAgent).append(' ');
        }
        if (AndroidUtils.getApplication() != null) {
            userAgent.append(AndroidUtils.getApplication().getPackageName());
            if (config != null && !AndroidUtils.isNullOrBlank(config.getAppVersion())) {
                userAgent.append('/').append(config.getAppVersion());
            }
        }
        // trim drops the trailing space left when nothing followed the system agent.
        return clean(userAgent.toString().trim());
    }

    /**
     * Drops characters OkHttp refuses in a header value.
     */
    private static String clean(String value) {
        // Keeps only characters from space to tilde; "Café/1" becomes "Caf/1".
        return value.replaceAll("[^\\x20-\\x7e]", "");
    }
}
