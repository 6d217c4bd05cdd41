/*
 * Checks that after SharedServerRule.start() the built CommonConfig has every URL moved onto the
 * local server's base, with non-URL values unchanged. It also checks that CommonUrls points at the
 * same base and that CommonInitializer reports itself initialised.
 */
package com.ralnofen.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnofen.common.SharedServerRule;
import com.ralnofen.common.helper.common.CommonUrls;
import com.ralnofen.common.helper.config.CommonConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonInitializerTest {

    @Test
    public void configBuiltWithTheSettingPointsEveryUrlAtTheLocalServer() throws Exception {
        // Builds the config as AppController does, with mimeza.server.url set, then CommonInitializer.init().
        String base = SharedServerRule.start().baseUrl();

        CommonConfig config = CommonConfig.getInstance();
        // Each URL keeps its path and swaps its host for base; the concatenation shows that base
        // ends with a slash.
        assertEquals(base + "topics/analytics-events-sample", config.getAnalyticsBeaconUrl());
        assertEquals(base + "referrer/", config.getReferrerUrl());
        assertEquals(base + "promotion/v1/acquisition/install/referrer", config.getInstallReferrerUrl());
        assertEquals(base + "notification-pull/v2/pull", config.getNotificationPullUrl());
        // The API base was built without a path, so it becomes the base itself.
        assertEquals(base, config.getApiBaseUrl());
        // values that are no URLs stay as built
        assertEquals("1.2.6", config.getAppVersion());
        assertEquals("SampleHome", config.getUtmSource());

        CommonUrls urls = CommonUrls.getInstance();
        assertEquals(base, urls.getBaseUrl());
        // Both the base and the CDN URL of CommonUrls point at the same server.
        assertEquals(base, urls.getCdnUrl());
        assertTrue(CommonInitializer.isInitialized());
    }
}
