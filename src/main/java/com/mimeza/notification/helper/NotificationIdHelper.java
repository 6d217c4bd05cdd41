/*
 * Derives Android notification ids from navigation payloads so that notifications about the same
 * target share an id, while other notifications get a time-based one.
 */
package com.mimeza.notification.helper;

import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.NavigationType;
import com.mimeza.notification.model.entity.WebNavModel;
import com.ralnofen.common.helper.common.AndroidUtils;

/**
 * Helper method to get Notification ids for Notification Model
 *
 */
public class NotificationIdHelper {

    public static int getNavNotificationId(MimezaNavModel mimezaNavModel) {
        // A missing model or a missing item id falls back to one fixed id.
        if (mimezaNavModel == null || mimezaNavModel.getMimezaId() == null) {
            return "headlines".hashCode();
        }
        NavigationType navigationType = NavigationType.fromValue
                (Integer.parseInt(mimezaNavModel.getNavigationType()));

        // Unknown navigation types get the millisecond clock truncated to int, which differs
        // between calls made in different milliseconds.
        if (navigationType == null) {
            return (int) System.currentTimeMillis();
        }

        switch (navigationType) {
            case TYPE_OPEN_VIDEO_ITEM:
            case TYPE_OPEN_PROFILE:
            case TYPE_OPEN_TAGS:
            case TYPE_OPEN_COMMUNITY:
                return mimezaNavModel.getMimezaId().hashCode();
            default:
                return (int) System.currentTimeMillis();
        }
    }

    public static int getWebNotificationId(WebNavModel webNavModel) {
        // The same URL always yields the same id; a null or empty URL uses a fixed fallback hash.
        return (webNavModel != null && !AndroidUtils.isEmpty(webNavModel.getUrl()))
                ? webNavModel.getUrl().hashCode() : ("nhBrowser").hashCode();
    }
}
