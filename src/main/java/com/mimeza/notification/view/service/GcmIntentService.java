/*
 * Receives push messages from GCM and hands each message bundle to the notification dispatcher,
 * tagged with push as its delivery mechanism.
 */
package com.mimeza.notification.view.service;

import android.os.Bundle;

import com.mimeza.notification.helper.NotificationDispatcher;
import com.mimeza.notification.model.entity.NotificationDeliveryMechanism;
import com.google.android.gms.gcm.GcmListenerService;

/**
 * GCM intent service, to receive PUSH notifications
 */
public class GcmIntentService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        NotificationDispatcher.dispatch(NotificationDeliveryMechanism.PUSH, bundle);
    }
}
