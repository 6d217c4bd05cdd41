/*
 * Times and reports requests made to one configured host. setBaseUrl stores a parsed HttpUrl in a
 * volatile static that every interceptor instance shares. intercept checks each request against
 * that url through isBaseUrlRequest, times chain.proceed with the monotonic nanosecond clock, and
 * passes a request-error event or a delay event to ErrorEventLogger. Until setBaseUrl gets a url
 * that parses, no request matches and nothing is logged.
 */
package com.ralnofen.dhutil.helper.interceptor;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.ErrorEventLogger;
import com.ralnofen.dhutil.helper.api.ApiDelayConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor that watches the calls made to the app's own server (the base url set
 * through setBaseUrl): a response of 400 or more is logged as a request error event, a response
 * slower than ApiDelayConfig's maximum delay as a delay error event (see ErrorEventLogger).
 * Calls to other hosts, and all calls while DISABLE_ERROR_EVENT is set, pass untouched. The
 * request itself is never changed.
 */
public class BaseUrlInterceptor implements Interceptor {

    private static volatile HttpUrl baseUrl;

    /**
     * @param url the app's base url; null or unparsable stops the error reporting
     */
    public static void setBaseUrl(String url) {
        // HttpUrl.parse returns null for a string it cannot parse, so a bad url clears matching
        // just as an empty one does.
        baseUrl = AndroidUtils.isEmpty(url) ? null : HttpUrl.parse(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!isBaseUrlRequest(request)
                || PreferenceStore.getValue(GenericAppStatePreference.DISABLE_ERROR_EVENT, false)) {
            return chain.proceed(request);
        }

        // Timing starts only after the checks, so skipped requests are not measured. The span
        // covers everything downstream of this interceptor until proceed returns; reading the body
        // is not included.
        long startNanos = System.nanoTime();
        Response response = chain.proceed(request);
        long responseTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);

        String url = request.url().toString();
        // An error status takes precedence over slowness. For example, a 503 that also took longer
        // than the maximum delay logs only the request error.
        if (response.code() >= 400) {
            ErrorEventLogger.getInstance().logError(
                    ErrorEventLogger.createRequestErrorEvent(url, response, chain));
        } else if (responseTime > ApiDelayConfig.getMaxApiDelay()) {
            ErrorEventLogger.getInstance().logError(
                    ErrorEventLogger.createDelayErrorEvent(url, response, responseTime, chain));
        }
        return response;
    }

    private static boolean isBaseUrlRequest(Request request) {
        // The url is copied into a local so a concurrent setBaseUrl cannot change it between the
        // null check and the comparisons. Only the host, compared without case, and the port are
        // checked; the path and query are ignored.
        HttpUrl base = baseUrl;
        return base != null && base.host().equalsIgnoreCase(request.url().host())
                && base.port() == request.url().port();
    }
}
