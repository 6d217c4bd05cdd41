/*
 * Handles the broadcast sent when a notification is swiped out of the tray. It reads the
 * serialized notification from the intent extras and marks it, or the grouped inbox entry, as
 * removed in the notification store. It then builds a map of analytics parameters describing that
 * notification and logs a delete action. Any exception along the way is caught and handed to the
 * logger rather than propagating out of onReceive.
 */
package com.mimeza.notification.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mimeza.app.analytics.NotificationCommonAnalyticsHelper;
import com.mimeza.notification.analytics.MimezaNotificationParam;
import com.mimeza.notification.model.entity.BaseInfo;
import com.mimeza.notification.model.entity.NavigationType;
import com.mimeza.notification.model.internal.sqlite.NotificationStore;
import com.ralnofen.analytics.client.AnalyticsClient;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.common.ValueParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Pending intent receiver for notification tray item dismissed,
 * it will handle all analytics.
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            BaseInfo baseNotification = (BaseInfo) intent.getExtras().
                    getSerializable("com.ralnofen.notification.id");
            // When the intent flags the grouped inbox notification, the whole group is marked
            // removed instead of a single entry looked up by its unique id.
            if (intent.getBooleanExtra("NotificationInbox", false)) {
                NotificationStore.getInstance().markGroupedRemovedFromTray();
            } else {
                NotificationStore.getInstance().markRemovedFromTray(baseNotification.getUniqueId());
            }
            // Optional fields are added to the event only when they are present, so absent values
            // never appear as null entries in the parameter map.
            if (baseNotification != null) {
                Map<MimezaAnalyticsEventParam, Object> eventParams = new HashMap<>();
                eventParams.put(MimezaNotificationParam.NOTIFICATION_ACTION,
                        MimezaAnalyticsUserAction.DELETE.name());
                if (!AndroidUtils.isEmpty(baseNotification.getId())) {
                    eventParams.put(MimezaAnalyticsAppEventParam.NOTIFICATION_ID,
                            baseNotification.getId());
                }
                if (baseNotification.getLayoutType() != null
                        && !AndroidUtils.isEmpty(baseNotification.getLayoutType().name())) {
                    eventParams.put(MimezaAnalyticsAppEventParam.NOTIFICATION_LAYOUT,
                            baseNotification.getLayoutType().name());
                }
                if (baseNotification.getDeliveryMechanism() != null) {
                    eventParams.put(MimezaNotificationParam.NOTIFICATION_DELIVERY_MECHANISM,
                            baseNotification.getDeliveryMechanism().name());
                }
                // The navigation type is stored as a string, and -1 is the fallback passed for a
                // value that cannot be parsed, so a -1 result skips the type parameter. fromValue
                // may also return null for an unknown number, which is skipped the same way.
                int value = ValueParser.parseIntOr(baseNotification.getNavigationType(), -1);
                if (value != -1) {
                    NavigationType navigationType = NavigationType.fromValue(value);
                    if (navigationType != null) {
                        eventParams.put(MimezaAnalyticsAppEventParam.NOTIFICATION_TYPE,
                                navigationType.name());
                    }
                }
                if (baseNotification.isDeferred()) {
                    eventParams.put(MimezaNotificationParam.NOTIFICATION_IS_DEFERRED, true);
                }
                // Shared timing parameters are added to the same map just before the event is
                // logged.
                NotificationCommonAnalyticsHelper.addTimingParams(baseNotification, eventParams);
                AnalyticsClient.log(MimezaAnalyticsAppEvent.NOTIFICATION_ACTION,
                        MimezaAnalyticsEventSection.MIMEZA_NOTIFICATION, eventParams);
            }
        } catch (Exception e) {
            Logger.caughtException(e);
        }
    }
}
