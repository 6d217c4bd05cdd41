// Stand-in for com.google.android.gms.gcm.GcmListenerService of Google Cloud Messaging (play-services-gcm,
// not served). No message ever arrives from GCM here: the host hands a message to the app by calling
// onMessageReceived(from, data) on the app's subclass.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    /**
     * Called with the sender id and the message's data bundle. Does nothing unless overridden.
     */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
