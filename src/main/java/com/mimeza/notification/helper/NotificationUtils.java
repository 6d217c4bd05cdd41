/*
 * Helpers for the notification pipeline. They decide from the stored record whether an id may
 * still be shown, pick a layout from the content, check expiry, and re-parse a payload with its
 * expiry removed. They also build the in-app open intent and post a built notification.
 * showNotification is the posting step: it tunes vibration and alerting before calling
 * NotificationManager, and records the shown image only once posting has succeeded.
 */
package com.mimeza.notification.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.mimeza.notification.model.entity.BaseInfo;
import com.mimeza.notification.model.entity.BaseModel;
import com.mimeza.notification.model.entity.MimezaNavModel;
import com.mimeza.notification.model.entity.NavigationModel;
import com.mimeza.notification.model.entity.NotificationLayoutType;
import com.mimeza.notification.model.entity.NotificationSectionType;
import com.mimeza.notification.model.internal.sqlite.NotificationStore;
import com.google.gson.Gson;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.config.CommonConfig;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common utility methods used by notification component
 *
 */
public class NotificationUtils {

    public static final String TAG = NotificationUtils.class.getSimpleName();

    /**
     * Ids with no stored model are notifiable; a stored model blocks showing when its info is
     * missing or when it is disabled, read or dismissed.
     */
    public static Boolean isNotifiable(int id) {
        BaseModel baseModel =
                NotificationStore.getInstance().getModel(id);
        if (baseModel == null)
            return true;
        BaseInfo info = baseModel.getInfo();
        if (info == null || info.isDisabled() || info.isRead()
                || info.isDismissed()) {
            return false;
        }
        return true;
    }

    public static void updateLayoutType(BaseInfo baseInfo) {
        if (baseInfo == null) {
            return;
        }
        // Picks the richest layout the content supports, and any image URL wins over big text. For
        // example, an empty imageUrl with bigImageUrl and bigText both set gives BIG_PICTURE; with
        // none of these fields set the layout stays SMALL.
        NotificationLayoutType layoutType = NotificationLayoutType.NOTIFICATION_TYPE_SMALL;
        if (!AndroidUtils.isEmpty(baseInfo.getImageUrl())
                || !AndroidUtils.isEmpty(baseInfo.getBigImageUrl())) {
            layoutType = NotificationLayoutType.NOTIFICATION_TYPE_BIG_PICTURE;
        } else if (!AndroidUtils.isEmpty(baseInfo.getBigText())) {
            layoutType = NotificationLayoutType.NOTIFICATION_TYPE_BIG_TEXT;
        }
        baseInfo.setLayoutType(layoutType);

    }

    /**
     * checks if a notification is expired or not
     * @return true if expired, else false
     */
    public static boolean isExpired(BaseModel notificationModel) {
        if (notificationModel == null || notificationModel.getInfo() == null) {
            return false;
        }
        long expire = notificationModel.getInfo().getExpiryTime();
        // An expiry of zero or less means the model never expires; otherwise it is a millisecond
        // epoch time compared with now.
        if (expire > 0) {
            Date expiryDate = new Date(expire);
            if (expiryDate != null && (new Date()).compareTo(expiryDate) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * removes the expiryTime from the payload's baseInfo and parses the payload again
     *
     * @return the re-parsed model, or the given model if nothing was re-parsed
     */
    public static BaseModel parseWithoutExpiry(BaseModel notificationModel, NotificationSectionType sectionType,
                                               String studioJSONPayload, Gson gson) {
        try {
            JSONObject payloadJsonObject = new JSONObject(studioJSONPayload);
            // A payload without a baseInfo object throws here and ends in the catch blocks, which
            // return the given model unchanged; a baseInfo with no expiryTime also returns it
            // unchanged.
            JSONObject baseObject = (JSONObject) payloadJsonObject.get("baseInfo");
            if (baseObject.has("expiryTime")) {
                baseObject.remove("expiryTime");
                payloadJsonObject.put("baseInfo", baseObject);
                String payloadWithoutExpiry = payloadJsonObject.toString();
                // Only APP and MIMEZA_SECTION are re-parsed; other section types keep the given
                // model.
                switch (sectionType) {
                    case APP:
                        return gson.fromJson(payloadWithoutExpiry, NavigationModel.class);
                    case MIMEZA_SECTION:
                        return gson.fromJson(payloadWithoutExpiry, MimezaNavModel.class);
                    default:
                        break;
                }
            }
        } catch (JSONException ex) {
            Logger.log(ex);
        } catch (Exception ex) {
            Logger.log(ex);
        }
        return notificationModel;
    }

    public static Intent createOpenIntent(BaseModel model) {
        // Intent with a fixed action, limited to this app's package, carrying the model as an
        // extra.
        Intent intent = new Intent("MimezaNotificationRouterOpen");
        intent.setPackage(CommonConfig.getInstance().getPackageName());
        intent.putExtra("notifBaseModel", model);
        return intent;
    }

    public static void showNotification(int id, NotificationCompat.Builder builder, boolean isHeadsUpSupported, boolean isSilent) {
        // Silent notifications clear any vibration pattern. Heads-up on Lollipop or later sets an
        // empty pattern, alerts only once for updates with the same id, and queues the store
        // update that marks the notification as shown as heads-up.
        if (isSilent) {
            builder.setVibrate((long[]) null);
        } else if (isHeadsUpSupported
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder.setVibrate(new long[0]);
            AndroidUtils.runOnMainThread(CancelNotificationRunnable.create(id));
            builder.setOnlyAlertOnce(true);
        }

        final NotificationManager nm = (NotificationManager) AndroidUtils
                .getApplication().getSystemService(Context.NOTIFICATION_SERVICE);//NON-NLS
        try {
            // The image tracker is updated only after notify returns without throwing.
            nm.notify(id, builder.build());
            NotificationImageTracker.markImageShown(id, isHeadsUpSupported);
        } catch (SecurityException ex) {
            // On a SecurityException, retry once with vibration cleared and all default sound,
            // vibration and light flags turned off; a failure of that retry is not logged and the
            // tracker is not updated.
            try {
                Logger.log(ex);
                builder.setVibrate((long[]) null);
                builder.setDefaults(0);
                nm.notify(id, builder.build());
                NotificationImageTracker.markImageShown(id, isHeadsUpSupported);
            } catch (Exception ey) {
            }
        } catch (Exception ex) {
            // Other failures are only logged, with no retry.
            Logger.log(ex);
        }
    }
}
