/*
 * Reports the device's notification registration on a single background thread, both to analytics
 * and to a RegistrationCallback. The reported flag and scheduledReport are shared between
 * scheduleReport and the repeating task. The task reads the device id, user id and the
 * notification-enabled preference (default true) at each run.
 */
package com.ralnofen.notificationinbox.navigation;

import android.content.Context;

import com.mimeza.notification.registration.RegistrationCallback;
import com.zalvefen.utils.SsoUtils;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.analytics.AnalyticsHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class NotificationStatusReporter {

    private final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor();
    private Context context;
    private RegistrationCallback sender;
    private String tag;
    private boolean reported;
    private ScheduledFuture scheduledReport;


    public NotificationStatusReporter(Context context, RegistrationCallback sender, String tag) {
        this.context = context;
        this.sender = sender;
        this.tag = tag;
    }

    public void scheduleReport() {

        // Polls until a device id is available, then reports once and stops polling.
        Runnable reportInfo = new Runnable() {
            @Override
            public void run() {
                String deviceId = DeviceIdentity.getDeviceId();
                String userToken = SsoUtils.getUserId();
                boolean notificationEnabled = PreferenceStore.getValue(GenericAppStatePreference.NOTIFICATION_ENABLED, true);
                // reported is set before cancelling, so a run already under way cannot report a
                // second time.
                if (!reported && deviceId != null && !deviceId.isEmpty()) {
                    AnalyticsHelper.logNotificationRegistration(context, deviceId, tag);
                    sender.onRegistrationResult(deviceId, userToken, tag, notificationEnabled);
                    reported = true;
                    scheduledReport.cancel(true);
                }
            }
        };

        // With a 5-second initial delay and a 5-second period, a device id that appears at 7 s is
        // reported on the 10 s run.
        final long initDelay = 5L;
        final long period = 5L;
        scheduledReport = executor.scheduleAtFixedRate(reportInfo, initDelay, period, TimeUnit.SECONDS);
    }
}
