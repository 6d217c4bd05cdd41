/*
 * Logs wakeup-server registration attempts as analytics events, each carrying its destination,
 * outcome, response status, message and attempt number. A persisted preference flag turns the
 * logging off: once setGcmIdSentEventReported(true) has been stored, reportRegistrationAttempt
 * returns without logging anything.
 */
package com.mimeza.notification.analytics;

import com.ralnofen.analytics.client.AnalyticsClient;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public class NhGCMRegistrationAnalyticsUtility {

    public static void reportRegistrationAttempt(NhRegistrationDestination destination,
                                                 NhRegistrationEventStatus status,
                                                 String responseStatus,
                                                 String message, int attempt) {
        // WakeupRegistrationManager sets this flag after it logs a successful attempt, so later
        // attempts, successful or failed, are never logged again.
        if (isGcmIdSentEventReported()) {
            return;
        }

        Map<MimezaAnalyticsEventParam, Object> params = new HashMap<>();
        params.put(MimezaGCMRegistrationEventParam.ITEM_DESTINATION, destination);
        params.put(MimezaGCMRegistrationEventParam.ITEM_STATUS, status);
        params.put(MimezaGCMRegistrationEventParam.ITEM_RESPONSE_STATUS, responseStatus);
        params.put(MimezaGCMRegistrationEventParam.ITEM_MESSAGE, message);
        params.put(MimezaGCMRegistrationEventParam.ITEM_ATTEMPT_NUMBER, attempt);
        AnalyticsClient.logEvent(MimezaRegistrationEvent.REGISTRATION_ATTEMPT,
                MimezaAnalyticsEventSection.MIMEZA_APP, params);
    }

    public static void setGcmIdSentEventReported(boolean reported) {
        PreferenceStore.putValue(GenericAppStatePreference.GCM_ID_SENT_EVENT_REPORTED,
                reported);
    }

    private static boolean isGcmIdSentEventReported() {
        // The default is false, so attempts are logged until the flag has been written once.
        return PreferenceStore.getValue(GenericAppStatePreference.GCM_ID_SENT_EVENT_REPORTED, false);
    }
}
