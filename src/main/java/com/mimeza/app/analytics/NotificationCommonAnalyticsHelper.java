/*
 * Adds a notification's expiry and display times to an analytics parameter map so that different
 * notification events share the same timing fields. addCommonParams takes the timing from the
 * model's base info, and addTimingParams writes each time into the map only when it is greater
 * than zero.
 */
package com.mimeza.app.analytics;

import com.mimeza.notification.analytics.MimezaNotificationParam;
import com.mimeza.notification.model.entity.BaseInfo;
import com.mimeza.notification.model.entity.BaseModel;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to add common notification params to events
 */
public class NotificationCommonAnalyticsHelper {

    public static void addCommonParams(BaseModel model, Map<MimezaAnalyticsEventParam, Object> params) {
        if (model != null) {
            addTimingParams(model.getBaseInfo(), params);
        }
    }

    public static void addTimingParams(BaseInfo info, Map<MimezaAnalyticsEventParam, Object> params) {
        if (info == null) {
            return;
        }

        if (params == null) {
            params = new HashMap<>();
        }

        long expiryTime = info.getExpiryTime();
        long displayTime = info.getDisplayTime();
        // Zero or negative times are left out, so a map may carry one, both or neither timing key.
        if (expiryTime > 0) {
            params.put(MimezaNotificationParam.NOTIFICATION_EXPIRY_TIME, expiryTime);
        }

        if (displayTime > 0) {
            params.put(MimezaNotificationParam.NOTIFICATION_DISPLAY_TIME, displayTime);
        }
    }
}
