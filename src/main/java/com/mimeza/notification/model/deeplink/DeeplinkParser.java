package com.mimeza.notification.model.deeplink;

import android.os.Bundle;

import com.mimeza.notification.helper.NotificationUtils;
import com.mimeza.notification.model.entity.DeeplinkModel;
import com.google.gson.Gson;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.common.AndroidUtils;

import java.net.URLDecoder;
import java.util.Set;

/**
 * Helper to convert notification bundleObj to  {@link DeeplinkModel}  object
 */
public class DeeplinkParser {

    /**
     * Parse notification bundleObj to convert to  {@link DeeplinkModel}.
     *
     * @param notificationBundle notification {@link Bundle}
     * @return  parsed {@link DeeplinkModel}
     */
    public static DeeplinkModel fromBundle(Bundle notificationBundle) {
        // Returned as-is when the bundle has no "message_v3" key, so callers still get a model
        // with an id assigned below.
        DeeplinkModel deeplinkModel = new DeeplinkModel();

        // parsing the fcm data
        Set<String> keys = notificationBundle.keySet();
        for (String key : keys) {
            if (key.equals("message_v3")) {
                try {
                    // The payload arrives URL-encoded, so it is decoded before being parsed as
                    // JSON.
                    String jsonString = URLDecoder.decode(notificationBundle.getString(key));
                    deeplinkModel = new Gson().fromJson(jsonString, DeeplinkModel.class);
                    NotificationUtils.updateLayoutType(deeplinkModel.getBaseInfo());
                } catch (Exception ex) {
                    Logger.logException(ex);
                    // Returns early and skips the unique-id assignment below.
                    return deeplinkModel;
                }
            }
        }

        // set notification instance id
        String groupId = deeplinkModel.getGroupId();
        if (!AndroidUtils.isEmpty(groupId)) {
            // The same group id always yields the same notification id.
            deeplinkModel.getBaseInfo().setUniqueId(groupId.hashCode());
        } else {
            // generate unique notification id, if not set
            deeplinkModel.getBaseInfo().setUniqueId((int) System.currentTimeMillis());
        }

        return deeplinkModel;
    }
}
