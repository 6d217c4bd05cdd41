/*
 * Builds the device part of event params from a DeviceInfo, for callers to merge into the params
 * they log.
 */
package com.ralnofen.analytics.client;

import com.ralnofen.analytics.entity.MimezaAnalyticsAppEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;
import com.ralnofen.common.model.entity.status.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds event params from app entities.
 */
public class MimezaAnalyticsEventHelper {

    private MimezaAnalyticsEventHelper() {
    }

    /**
     * The os platform and device id of the device info; unset values are left out, and a null
     * device info gives an empty map. App version, os version, maker and model are added to every
     * event by the beacon engine itself.
     */
    public static Map<MimezaAnalyticsEventParam, Object> getDeviceInfoParams(DeviceInfo deviceInfo) {
        // Always a new mutable map, so callers can add their own params to it.
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        if (deviceInfo == null) {
            return params;
        }
        // The client string is reported as USER_OS_PLATFORM; a null client or device id leaves
        // that key out.
        if (deviceInfo.getClient() != null) {
            params.put(MimezaAnalyticsAppEventParam.USER_OS_PLATFORM, deviceInfo.getClient());
        }
        if (deviceInfo.getDeviceId() != null) {
            params.put(MimezaAnalyticsAppEventParam.DEVICE_ID, deviceInfo.getDeviceId());
        }
        return params;
    }
}
