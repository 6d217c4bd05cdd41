/*
 * Logs a user action on a push notification as a NOTIFICATION_ACTION event. reportClick passes the
 * click action to report, which rejects a missing model or model type by logging an INVALID filter
 * change. For accepted model types, reportPushAction builds the parameter map from the base info,
 * navigation type and common timing fields and sends it.
 */
package com.mimeza.notification.analytics;

import com.mimeza.app.analytics.NotificationCommonAnalyticsHelper;
import com.mimeza.notification.model.entity.BaseInfo;
import com.mimeza.notification.model.entity.BaseModel;
import com.mimeza.notification.model.entity.NavigationType;
import com.mimeza.notification.model.entity.NotificationDeliveryMechanism;
import com.mimeza.notification.model.entity.NotificationFilterType;
import com.ralnofen.analytics.client.AnalyticsClient;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.ValueParser;

import java.util.HashMap;
import java.util.Map;

public class NotificationActionAnalyticsHelper {

    public static void reportClick(BaseModel pushModel) {
        report(pushModel, MimezaAnalyticsUserAction.CLICK.name(), null);
    }

    /**
     * If the model or its type is null, an INVALID filter change is logged in place of the action
     * event.
     */
    private static void report(BaseModel pushModel, String eventName, Map actionParams) {
        if (pushModel == null || pushModel.getModelType() == null) {
            NhNotificationAnalyticsUtility.reportFilterChange(NotificationFilterType.INVALID);
            return;
        }
        if (!AndroidUtils.isEmpty(eventName)) {
            // Action names are lowercased before logging, so CLICK is sent as "click".
            eventName = eventName.toLowerCase();
        }
        // Only MIMEZA_MODEL and WEB_MODEL produce an event; every other model type is dropped
        // without logging.
        switch (pushModel.getModelType()) {
            case MIMEZA_MODEL:
            case WEB_MODEL:
                reportPushAction(pushModel, eventName, actionParams);
                break;
            default:
                break;
        }
    }

    /**
     * A caller-supplied params map is filled in place; when it is null, a new map is created.
     */
    private static void reportPushAction(BaseModel basePushModel, String action,
                                         Map<MimezaAnalyticsEventParam, Object> params) {
        // A model without base info also counts as invalid, because the notification id is taken
        // from it.
        if ((basePushModel == null) || (basePushModel.getBaseInfo() == null)) {
            NhNotificationAnalyticsUtility.reportFilterChange(NotificationFilterType.INVALID);
            return;
        }
        BaseInfo pushInfo = basePushModel.getBaseInfo();
        String notificationId = pushInfo.getId();
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(MimezaAnalyticsAppEventParam.NOTIFICATION_ID, notificationId);
        params.put(MimezaNotificationParam.ITEM_ID, basePushModel.getItemId());
        // The delivery mechanism is always reported as PUSH, whatever the base info says.
        params.put(MimezaNotificationParam.NOTIFICATION_DELIVERY_MECHANISM, NotificationDeliveryMechanism.PUSH);
        // The deferred flag appears only when it is true, never as false.
        if (pushInfo.isDeferred()) {
            params.put(MimezaNotificationParam.NOTIFICATION_IS_DEFERRED, true);
        }
        int id = ValueParser.parseIntOr(basePushModel.getNavigationTypeId(), -1);
        // A navigation type id that is missing or cannot be parsed gives -1, and in that case no
        // NOTIFICATION_TYPE is added.
        NavigationType navigationType = id != -1 ? NavigationType.fromValue(id) : null;
        if (navigationType != null) {
            params.put(MimezaAnalyticsAppEventParam.NOTIFICATION_TYPE, navigationType);
        }
        params.put(MimezaNotificationParam.NOTIFICATION_ACTION, action);
        NotificationCommonAnalyticsHelper.addCommonParams(basePushModel, params);
        // The cast to Map chooses the logEvent overload that takes a map as its fourth argument,
        // passing null there.
        AnalyticsClient.logEvent(MimezaAnalyticsAppEvent.NOTIFICATION_ACTION,
                MimezaAnalyticsEventSection.MIMEZA_NOTIFICATION, params, (Map) null);
    }
}
