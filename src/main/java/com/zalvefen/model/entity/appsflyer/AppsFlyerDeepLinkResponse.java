/*
 * Both values are set in the constructor and only read back. When parsing, Gson fills the fields
 * directly, so either is null if missing from the JSON.
 */
package com.zalvefen.model.entity.appsflyer;

/**
 * A deferred deeplink and its title, saved as JSON by Gson under the field names. The same JSON
 * comes from a Facebook campaign's adgroup.
 */
public class AppsFlyerDeepLinkResponse {
    private String deepLink;
    private String title;

    public AppsFlyerDeepLinkResponse(String deepLink, String title) {
        this.deepLink = deepLink;
        this.title = title;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getTitle() {
        return title;
    }
}
