/*
 * Sends registration data to the wakeup server through a singleton that retries with
 * ExponentialRetryHelper. onRegistrationResult subscribes to the UI bus and starts the retries.
 * Each StatusUpdateResponse posted on the bus arrives at onStatusUpdate, which logs the attempt
 * and tells the retry helper whether it failed or succeeded. Only a success unsubscribes from the
 * bus and sets the flag that stops further attempt logging.
 */
package com.mimeza.notification.registration;

import com.mimeza.notification.analytics.NhGCMRegistrationAnalyticsUtility;
import com.mimeza.notification.analytics.NhRegistrationDestination;
import com.mimeza.notification.analytics.NhRegistrationEventStatus;
import com.mimeza.notification.model.callback.ActionListener;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.ExponentialRetryHelper;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.common.model.entity.statusupdate.StatusUpdateResponse;
import com.squareup.otto.Subscribe;

/**
 * Send Cool-fie push Id to WAKE UP server
 */
public class WakeupRegistrationManager implements RegistrationCallback {

    ActionListener registrationService;
    private static WakeupRegistrationManager instance;
    private ExponentialRetryHelper retryTask;

    private WakeupRegistrationManager(ActionListener registrationService) {
        this.registrationService = registrationService;
    }

    /**
     * Only the ActionListener from the first call is kept; later arguments are ignored once the
     * instance exists.
     */
    public static WakeupRegistrationManager getInstance(ActionListener registrationService) {
        if (instance == null) {
            synchronized (WakeupRegistrationManager.class) {
                if (instance == null) {
                    instance = new WakeupRegistrationManager(registrationService);
                }
            }
        }
        return instance;
    }

    /**
     * Starts sending the ids to the wakeup server, retried until a status update reports success.
     */
    @Override
    public void onRegistrationResult(String firebaseID, String appName, String appVersion, boolean appLanguage) {
        // This registration must come first so that onStatusUpdate receives the responses
        // triggered by the runnable.
        BusProvider.getUiBus().register(this);
        Runnable runnable = RegistrationRunnable.create(this,firebaseID, appName, appVersion, appLanguage);
        // Each call replaces retryTask, so the success and failure reports that follow go to the
        // newest helper.
        retryTask = new ExponentialRetryHelper(runnable, 2, 300, 30, 1.5);
        retryTask.start();
    }

    @Subscribe
    public void onStatusUpdate(StatusUpdateResponse response) {
        BaseError error;
        // A null response counts as a failure with an empty status and the message "null". A
        // response with an error passes on its status and message.
        if (response == null) {
            sendFailure("", "null");
        } else if ((error = response.getError()) != null) {
            sendFailure("" + error.getStatus(), error.getMessage());
        } else {
            // The manager stays subscribed after failures so it hears the outcome of each retry,
            // and it unsubscribes only on success.
            BusProvider.getUiBus().unregister(this);
            sendSuccess("" + response.getStatus());
        }
    }

    private void sendFailure(String responseStatus, String message) {
        // Responses that arrive before any registration has started are ignored, because there is
        // no attempt to count.
        if (retryTask == null) {
            return;
        }

        NhGCMRegistrationAnalyticsUtility.reportRegistrationAttempt(
                NhRegistrationDestination.WAKEUP, NhRegistrationEventStatus.FAILURE,
                responseStatus,
                message, retryTask.getAttemptCount());
        retryTask.onFailure(NhRegistrationDestination.WAKEUP.toString());
    }

    private void sendSuccess(String responseStatus) {
        if (retryTask == null) {
            return;
        }

        NhGCMRegistrationAnalyticsUtility.reportRegistrationAttempt(
                NhRegistrationDestination.WAKEUP, NhRegistrationEventStatus.SUCCESS,
                responseStatus,
                "", retryTask.getAttemptCount());

        // The success is logged before this flag is set, so it is the last attempt reported.
        NhGCMRegistrationAnalyticsUtility.setGcmIdSentEventReported(true);
        retryTask.onSuccess(NhRegistrationDestination.WAKEUP.toString());
    }
}
