/*
 * Process-wide holder of base, API, CDN and web URLs built from a CommonUrlParams. initialize must
 * run before getInstance, which throws IllegalStateException until then. Each initialize call
 * replaces the instance, so earlier references keep the old URLs.
 */
package com.ralnofen.common.helper.common;

public class CommonUrls {

    private final String baseUrl;
    private final String apiUrl;
    private final String cdnUrl;
    private final String webUrl;

    private static CommonUrls instance;

    private CommonUrls(CommonUrlParams params) {
        this.baseUrl = params.baseUrl;
        this.apiUrl = params.apiUrl;
        this.cdnUrl = params.cdnUrl;
        this.webUrl = params.webUrl;
    }

    public static CommonUrls getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Common Url's not yet Initialized");
        }
        return instance;
    }

    public static synchronized CommonUrls initialize(CommonUrlParams config) {
        instance = new CommonUrls(config);
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }
}
