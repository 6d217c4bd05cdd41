/*
 * Immutable pairing of a registration state, the enum from AppRegistrationHandler, with an error
 * message; both are exposed by getters, and the class does no other work.
 */
package com.ixterix.model.entity;

import com.ixterix.onboarding.presenter.AppRegistrationHandler.RegistrationState;

public class RegistrationUpdate {

    private final String registrationErrorMessage;
    private final RegistrationState registrationState;

    public RegistrationUpdate(RegistrationState registrationState, String errorMessage) {
        this.registrationErrorMessage = errorMessage;
        this.registrationState = registrationState;
    }

    public RegistrationState getRegistrationState() {
        return registrationState;
    }

    public String getRegistrationErrorMessage() {
        return registrationErrorMessage;
    }
}
