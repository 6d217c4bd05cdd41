/*
 * Turns a notification navigation model into at most one delivery analytics event.
 * trackWebNavigation and trackNavigation both pass through trackDelivery, which reads the model's
 * base info and parsed navigation type. sendDeliveryEvent then fills a parameter map and picks
 * NOTIFICATION_DISPLAYED for tray notifications or NOTIFICATION_DELIVERED otherwise. It adds
 * common params, logs the event and flushes. trackNavigation first adds layout and item id
 * parameters, and it drops models whose navigation type cannot be parsed.
 */
package app.sample.com.sample.analytics;

import com.mimeza.app.analytics.NotificationCommonAnalyticsHelper;
import com.mimeza.notification.analytics.MimezaNotificationParam;
import com.mimeza.notification.model.entity.BaseInfo;
import com.mimeza.notification.model.entity.BaseModel;
import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.NavigationType;
import com.mimeza.notification.model.entity.NotificationDeliveryMechanism;
import com.mimeza.notification.model.entity.WebNavModel;
import com.zalvefen.analytics.AnalyticsParam;
import com.ralnofen.analytics.client.AnalyticsClient;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.ValueParser;

import java.util.HashMap;
import java.util.Map;

public class NotificationDeliveryAnalyticsHelper {

    /**
     * Web models carry no extra parameters; sendDeliveryEvent creates the map when null is passed
     * in.
     */
    public static void trackWebNavigation(WebNavModel webNavModel) {
        trackDelivery(webNavModel, null);
    }

    public static void trackNavigation(MimezaNavModel crossPromoNavModel) {
        if (crossPromoNavModel == null || crossPromoNavModel.getBaseInfo() == null) {
            return;
        }
        // An unparseable navigation type becomes -1 and the model is dropped here, unlike
        // trackDelivery, which still logs such models, only without a type.
        int typeId = ValueParser.parseIntOr(crossPromoNavModel.getNavigationType(), -1);
        if (typeId == -1) {
            return;
        }

        NavigationType type = NavigationType.fromValue(typeId);
        // Despite its name this map is never null; it is filled here and then extended in place by
        // sendDeliveryEvent.
        Map<MimezaAnalyticsEventParam, Object> paramsOrNull = new HashMap<>();

        // The layout is recorded only when the model has a layout type.
        if (crossPromoNavModel.getLayoutType() != null && !AndroidUtils.isEmpty(crossPromoNavModel.getLayoutType().name())) {
            paramsOrNull.put(MimezaAnalyticsAppEventParam.NOTIFICATION_LAYOUT, crossPromoNavModel.getLayoutType().name());
        }
        // Every navigation type, including TYPE_OPEN_VIDEO_ITEM, records the mimeza id as
        // ITEM_ID.
        switch (type) {
            case TYPE_OPEN_VIDEO_ITEM:
            default:
                paramsOrNull.put(AnalyticsParam.ITEM_ID, crossPromoNavModel.getMimezaId());
                break;
        }
        // trackDelivery re-reads base info and navigation type; the checks above already guarantee
        // both are present and parseable on this path.
        trackDelivery(crossPromoNavModel, paramsOrNull);
    }

    /**
     * A null model or missing base info logs nothing. An unparseable navigation type only turns
     * into a null type, so NOTIFICATION_TYPE is left out of the event.
     */
    private static void trackDelivery(BaseModel baseModel, Map<MimezaAnalyticsEventParam, Object> paramsOrNull) {
        if (baseModel == null || baseModel.getBaseInfo() == null) {
            return;
        }
        BaseInfo baseInfo = baseModel.getBaseInfo();
        int typeId = ValueParser.parseIntOr(baseModel.getNavigationType(), -1);
        NavigationType type = typeId == -1 ? null : NavigationType.fromValue(typeId);

        sendDeliveryEvent(baseModel, paramsOrNull, baseInfo.getId(), type, baseInfo.getDeliveryMechanism(),
                baseInfo.getTtl(), baseInfo.isShowInTray());
    }

    private static void sendDeliveryEvent(BaseModel baseModel, Map<MimezaAnalyticsEventParam, Object> paramsOrNull,
                                          String baseId, NavigationType type,
                                          NotificationDeliveryMechanism deliveryMechanism, long ttl, boolean showInTray) {
        // Callers may pass null, as trackWebNavigation does, so a fresh map is created before the
        // puts below.
        if (paramsOrNull == null) {
            paramsOrNull = new HashMap<>();
        }
        if (!AndroidUtils.isEmpty(baseId)) {
            paramsOrNull.put(MimezaAnalyticsAppEventParam.NOTIFICATION_ID, baseId);
        }
        if (type != null) {
            paramsOrNull.put(MimezaAnalyticsAppEventParam.NOTIFICATION_TYPE, type.name());
        }
        if (deliveryMechanism != null) {
            paramsOrNull.put(MimezaNotificationParam.NOTIFICATION_DELIVERY_MECHANISM,
                    deliveryMechanism.name());
        }
        // Any positive ttl marks the notification as deferred. A ttl of zero or less adds no flag
        // at all, rather than false.
        if (ttl > 0l) {
            paramsOrNull.put(MimezaNotificationParam.NOTIFICATION_IS_DEFERRED, true);
        }

        MimezaAnalyticsAppEvent event = MimezaAnalyticsAppEvent.NOTIFICATION_DELIVERED;

        // Showing in the tray takes precedence, so such a notification is logged as displayed
        // instead of delivered.
        if (showInTray) {
            event = MimezaAnalyticsAppEvent.NOTIFICATION_DISPLAYED;
        }

        NotificationCommonAnalyticsHelper.addCommonParams(baseModel, paramsOrNull);

        AnalyticsClient.logEventWithExtras(event, MimezaAnalyticsEventSection.MIMEZA_NOTIFICATION,
                paramsOrNull, null);
        // Each delivery event is followed directly by a flush of the analytics client.
        AnalyticsClient.flush();
    }
}
