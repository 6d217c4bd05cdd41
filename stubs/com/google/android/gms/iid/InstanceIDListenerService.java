// Stand-in for com.google.android.gms.iid.InstanceIDListenerService of Google Instance ID (play-services-iid,
// not served). No refresh is ever signalled from outside here: the host calls onTokenRefresh() on the app's
// subclass.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    /**
     * Called when the tokens must be fetched again. Does nothing unless overridden.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
