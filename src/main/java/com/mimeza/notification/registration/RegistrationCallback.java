package com.mimeza.notification.registration;

/**
 * Callback for getting response of a registration
 */
public interface RegistrationCallback {

    /**
     * Reports the outcome of one registration, with the previous push id and the new values.
     */
    void onRegistrationResult(String oldPushId, String pmID, String cookie, boolean success);
}
