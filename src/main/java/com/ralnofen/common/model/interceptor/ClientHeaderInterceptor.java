/*
 * OkHttp interceptor that copies each request, sets up to four headers from preferences and
 * config, and passes the copy on. The values are read on every request, so a changed language or a
 * newly stored token applies to the next call without rebuilding the client.
 * Request.Builder.header replaces any header of the same name, so a non-blank value here
 * overwrites one the caller set.
 */
package com.ralnofen.common.model.interceptor;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.config.CommonConfig;
import com.ralnofen.common.helper.preference.AppCredentialPreference;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.helper.preference.PreferenceStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the client headers to each request: client id, app version, app language and the auth
 * token the server gave in its "auth-token" response header. Empty values are not sent.
 */
public class ClientHeaderInterceptor implements Interceptor {

    public ClientHeaderInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        addHeader(builder, "client-id", AppPreferences.getClientId());
        // The config may not be initialized yet. In that case only app-version is left out and the
        // request still goes.
        CommonConfig config = CommonConfig.getInstance();
        if (config != null) {
            addHeader(builder, "app-version", config.getAppVersion());
        }
        addHeader(builder, "app-language", AppPreferences.getAppLanguage());
        // Reads the token under the UNIQUE_AUTH_TOKEN key of AppCredentialPreference. Until that
        // key holds a value, the header is left out.
        addHeader(builder, "auth-token",
                PreferenceStore.getString(AppCredentialPreference.UNIQUE_AUTH_TOKEN.getKey()));
        return chain.proceed(builder.build());
    }

    private static void addHeader(Request.Builder builder, String name, String value) {
        // A value AndroidUtils.isNullOrBlank rejects is skipped, leaving any header of that name
        // on the original request untouched.
        if (!AndroidUtils.isNullOrBlank(value)) {
            builder.header(name, value);
        }
    }
}
