// Stand-in for com.appsflyer.AppsFlyerConversionListener of the AppsFlyer Android SDK 4.x (not served; only
// 6.x, with another API, is). Only the callbacks AppsFlyerHelper implements, under the names the code uses.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    /** Install conversion data loaded (onInstallConversionDataLoaded). */
    void a(Map<String, String> conversionData);

    /** Install conversion failed (onInstallConversionFailure). */
    void a(String errorMessage);

    /** App opened through an attribution link (onAppOpenAttribution). */
    void b(Map<String, String> attributionData);

    /** Attribution failed (onAttributionFailure). */
    void b(String errorMessage);
}
