/*
 * Caches the two install-referrer destinations from CommonConfig in static fields. The fields
 * start as empty strings, and only init overwrites them.
 */
package com.ralnofen.dhutil.helper.referrer;

import com.ralnofen.common.helper.config.CommonConfig;

/**
 * Destinations the install referrer is reported to (see InstallRegistrar): the AppsFlyer
 * campaign referrer and the install source. Both come from CommonConfig, so init runs after
 * CommonConfig is set up.
 */
public class ReferrerUrls {

    private static String appsFlyerDestination = "";
    private static String sourceDestination = "";

    private ReferrerUrls() {
    }

    public static void init() {
        CommonConfig config = CommonConfig.getInstance();
        // Without a CommonConfig, init returns and the fields keep their previous values. Calling
        // init again once the config exists fills them in.
        if (config == null) {
            return;
        }
        appsFlyerDestination = config.getInstallReferrerUrl();
        sourceDestination = config.getInstallSourceUrl();
    }

    /**
     * @return url the AppsFlyer install referrer is posted to, "" before init
     */
    public static String getAppsFlyerDestination() {
        return appsFlyerDestination;
    }

    /**
     * @return url the install source is posted to, "" before init
     */
    public static String getSourceDestination() {
        return sourceDestination;
    }
}
