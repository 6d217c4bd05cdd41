/*
 * Wires up the common module at startup: it reads URLs from CommonConfig into CommonUrls, then
 * registers ApplicationStatus with the application. init must run after CommonConfig exists;
 * otherwise it logs an error and leaves everything untouched.
 */
package com.ralnofen.common.helper;

import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.ApplicationStatus;
import com.ralnofen.common.helper.common.CommonUrlParams;
import com.ralnofen.common.helper.common.CommonUrls;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.common.ValueParser;
import com.ralnofen.common.helper.config.CommonConfig;

/**
 * Sets up the common module once the app has built its CommonConfig: the runtime URLs
 * (CommonUrls) and the activity tracking of ApplicationStatus.
 *
 * The URLs come from the config (API base from getApiBaseUrl, CDN from getCdnUrl when set).
 * When the Java system property "mimeza.server.url" is set (e.g. http://127.0.0.1:8080/), CommonConfig
 * points all of its URLs at that server.
 */
public class CommonInitializer {

    public static final String SERVER_URL_PROPERTY = "mimeza.server.url";

    /**
     * Set only at the end of a full init; volatile so that isInitialized sees it from any thread.
     */
    private static volatile boolean initialized;

    public static synchronized void init() {
        CommonConfig config = CommonConfig.getInstance();
        if (config != null) {
            String apiUrl = config.getApiBaseUrl();
            // A blank CDN URL falls back to the API URL. Example: API base A with a blank CDN
            // gives four params that all equal A.
            String cdnUrl = ValueParser.isNullOrBlank(config.getCdnUrl()) ? apiUrl : config.getCdnUrl();
            CommonUrls.initialize(new CommonUrlParams(apiUrl, apiUrl, cdnUrl, apiUrl));
        } else {
            Logger.e("CommonInitializer", "CommonConfig not built yet; CommonUrls left unset");
            // Returns before registering and before setting the flag, so isInitialized stays
            // false.
            return;
        }
        ApplicationStatus.register(AndroidUtils.getApplication());
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
