/*
 * Turns an incoming notification's bundle into a deep link model, stamps it with the channel it
 * arrived through, logs its url and posts it on the shared bus. Every failure path returns without
 * posting: a null bundle, a parser exception, which is logged as caught, or a null model.
 */
package com.mimeza.notification.helper;

import android.os.Bundle;

import com.mimeza.notification.model.deeplink.DeeplinkParser;
import com.mimeza.notification.model.entity.DeeplinkModel;
import com.mimeza.notification.model.entity.NotificationDeliveryMechanism;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.Logger;

/**
 * Entry of every incoming notification: turns the message bundle into a {@link DeeplinkModel}
 * and hands it to the app's receiver on the shared bus.
 */
public class NotificationDispatcher {

    private static final String TAG = NotificationDispatcher.class.getSimpleName();

    /**
     * Messages arrive off the main thread, while the shared bus accepts posts on the main thread
     * only, so the model is posted through the main handler.
     */
    public static void dispatch(NotificationDeliveryMechanism deliveryMechanism, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        DeeplinkModel deeplinkModel;
        try {
            // Catching every Exception keeps a malformed payload from reaching the caller; the
            // message is dropped after logging.
            deeplinkModel = DeeplinkParser.fromBundle(bundle);
        } catch (Exception e) {
            Logger.caughtException(e);
            return;
        }
        if (deeplinkModel == null) {
            return;
        }
        if (deeplinkModel.getBaseInfo() != null) {
            // Without this step the default PUSH mechanism from BaseInfo would stay on models that
            // arrived through another channel.
            deeplinkModel.getBaseInfo().setDeliveryMechanism(deliveryMechanism);
        }
        Logger.log(TAG, "dispatching notification " + deeplinkModel.getDeeplinkUrl());
        BusProvider.postOnMainThread(deeplinkModel);
    }
}
