/*
 * Builds and logs analytics events for notification clicks, inbox clicks and client-side
 * filtering. buildNotificationParams gathers the shared fields from a model and its base info,
 * including the common timing fields. The per-event methods then add their action, card or filter
 * fields to that map and send it to AnalyticsClient under the notification section.
 * reportDisabledSystemNotification checks the system notification setting first and reports a
 * client filter only when notifications are turned off.
 */
package com.mimeza.notification.analytics;

import com.mimeza.app.analytics.NotificationCommonAnalyticsHelper;
import com.mimeza.notification.constants.NotificationConstants;
import com.mimeza.notification.helper.NotificationSettings;
import com.mimeza.notification.model.entity.BaseInfo;
import com.mimeza.notification.model.entity.BaseModel;
import com.mimeza.notification.model.entity.NavigationType;
import com.mimeza.notification.model.entity.NotificationFilterType;
import com.mimeza.notification.model.entity.NotificationSectionType;
import com.ralnofen.analytics.client.AnalyticsClient;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.analytics.referrer.MimezaGenericReferrer;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.ValueParser;

import java.util.HashMap;
import java.util.Map;

public class NhNotificationAnalyticsUtility {

    /**
     * Always returns a new mutable map. A null model gives an empty map, and a model without base
     * info gives only the item id and timing-free fields.
     */
    public static Map<MimezaAnalyticsEventParam, Object> buildNotificationParams(BaseModel basePushModel) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        if (basePushModel != null) {
            params.put(MimezaNotificationParam.ITEM_ID, basePushModel.getId());
            BaseInfo info = basePushModel.getBaseInfo();
            if (info != null) {
                params.put(MimezaNotificationParam.NOTIFICATION_TIME, info.getTimeStamp());
                params.put(MimezaNotificationParam.NOTIFICATION_ID, info.getId());
            }
            if (info != null && info.getDeliveryMechanism() != null) {
                params.put(MimezaNotificationParam.NOTIFICATION_DELIVERY_MECHANISM, info.getDeliveryMechanism().name());
            }
            NotificationCommonAnalyticsHelper.addCommonParams(basePushModel, params);
        }

        return params;
    }

    public static void reportNotificationClick() {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        // A grouped-notification click has no single notification, so -1 is sent as the id and the
        // group tag is sent as the type.
        params.put(MimezaNotificationParam.NOTIFICATION_ID, -1);
        params.put(MimezaNotificationParam.NOTIFICATION_TYPE, NotificationConstants.GROUP_TAG);
        params.put(MimezaNotificationParam.NOTIFICATION_ACTION, MimezaAnalyticsUserAction.CLICK.name());
        AnalyticsClient.logEvent(MimezaAnalyticsAppEvent.NOTIFICATION_ACTION,
                MimezaAnalyticsEventSection.MIMEZA_NOTIFICATION, params);
    }

    /**
     * basePushModel must not be null, because it is dereferenced directly below even though
     * buildNotificationParams accepts null.
     */
    public static void reportInboxItemClick(BaseModel basePushModel, int position) {
        Map<MimezaAnalyticsEventParam, Object> params = buildNotificationParams(basePushModel);
        // This replaces the ITEM_ID put by buildNotificationParams, which used getId(), with the
        // model's item id.
        params.put(MimezaNotificationParam.ITEM_ID, basePushModel.getItemId());
        params.put(MimezaNotificationParam.CARD_POSITION, position);
        params.put(MimezaNotificationParam.NOTIFICATION_ACTION, MimezaAnalyticsUserAction.IB_CLICK.name());
        // For example, a navigation type id of "5" parses to 5 and is looked up with
        // NavigationType.fromValue. A missing or non-numeric id gives -1, which skips the lookup.
        int id = ValueParser.parseIntOr(basePushModel.getNavigationTypeId(), -1);
        NavigationType navigationType = id != -1 ? NavigationType.fromValue(id) : null;
        String cardType;
        if (navigationType != null) {
            cardType = navigationType.name();
        } else if ((basePushModel.getBaseInfo() != null) && (basePushModel.getBaseInfo().getSectionType() != null)) {
            cardType = NotificationSectionType.fromName(basePushModel.getBaseInfo().getSectionType().toString()).toString();
        } else {
            cardType = "";
        }
        params.put(MimezaNotificationParam.CARD_TYPE, cardType);
        AnalyticsClient.logEvent(MimezaAnalyticsAppEvent.NOTIFICATION_ACTION,
                MimezaAnalyticsEventSection.MIMEZA_NOTIFICATION, params, new PageReferrer(MimezaGenericReferrer.NOTIFICATION_INBOX));
    }

    /**
     * Unlike reportFilterChange, this includes the model's fields, and a null filter type simply
     * leaves the filter field out.
     */
    public static void reportClientFilter(BaseModel basePushModel, NotificationFilterType notificationFilterType) {
        Map<MimezaAnalyticsEventParam, Object> params = buildNotificationParams(basePushModel);
        params.put(MimezaNotificationParam.NOTIFICATION_ACTION, MimezaAnalyticsUserAction.CLIENT_FILTER.name());
        if (notificationFilterType != null) {
            params.put(MimezaNotificationParam.NOTIFICATION_FILTER_TYPE, notificationFilterType.getValue());
        }
        AnalyticsClient.logEvent(MimezaAnalyticsAppEvent.NOTIFICATION_ACTION,
                MimezaAnalyticsEventSection.MIMEZA_NOTIFICATION, params);
    }

    /**
     * Delegates with an empty reason, so no reason field is added.
     */
    public static void reportFilterChange(NotificationFilterType notificationFilterType) {
        reportFilterChangeWithReason(notificationFilterType, "");
    }

    public static void reportFilterChangeWithReason(NotificationFilterType notificationFilterType, String reason) {
        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        params.put(MimezaNotificationParam.NOTIFICATION_ACTION, MimezaAnalyticsUserAction.CLIENT_FILTER.name());
        // notificationFilterType must not be null, because getValue() is called on it
        // unconditionally.
        params.put(MimezaNotificationParam.NOTIFICATION_FILTER_TYPE, notificationFilterType.getValue());
        if (!AndroidUtils.isEmpty(reason)) {
            params.put(MimezaNotificationParam.NOTIFICATION_FILTER_REASON, reason);
        }

        AnalyticsClient.logEvent(MimezaAnalyticsAppEvent.NOTIFICATION_ACTION,
                MimezaAnalyticsEventSection.MIMEZA_NOTIFICATION, params);
    }

    public static void reportDisabledSystemNotification(BaseModel baseModel) {
        if (baseModel == null) {
            return;
        }
        // Only a model that arrives while system notifications are turned off is reported, as
        // filtered with NOTIFICATION_DISABLED_SYSTEM.
        if (!NotificationSettings.getInstance().areNotificationsEnabled()) {
            reportClientFilter(baseModel, NotificationFilterType.NOTIFICATION_DISABLED_SYSTEM);
        }
    }
}
