/*
 * Reacts to an instance ID token refresh by re-running the app's push registration and passing the
 * newly fetched token to the AppsFlyer helper.
 */
package app.sample.com.sample.service;

import com.mimeza.R;
import com.mimeza.notification.analytics.NhGCMRegistrationAnalyticsUtility;
import com.mimeza.notification.helper.CurrentModelHolder;
import com.zalvefen.helpers.appsflyer.AppsFlyerHelper;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;

/**
 * Service that only handles instance ID token refreshes.
 */
public class GCMInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        // Clears the reported flag first so the id-sent analytics event fires again for the new
        // token.
        NhGCMRegistrationAnalyticsUtility.setGcmIdSentEventReported(false);

        CurrentModelHolder.getModel().refreshRegistration();
        InstanceID instanceID = InstanceID.getInstance(AndroidUtils.getApplication());
        try {
            // getToken blocks while it fetches a token for the sender id from resources with the
            // GCM scope. Any Throwable it raises, I/O failures included, is logged and the refresh
            // ends without forwarding a token.
            String token =
                    instanceID.getToken(AndroidUtils.getString(R.string.gcm_defaultSenderId), "GCM",
                            null);
            if (!AndroidUtils.isEmpty(token)) {
                AppsFlyerHelper.getInstance().setInstallReferrer(token);
            }
        } catch (final Throwable e) {
            Logger.logException(e);
        }
    }
}
