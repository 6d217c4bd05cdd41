/*
 * Immutable pairing of a handshake outcome, SUCCESS or FAIL, with an error message; only the state
 * has a getter.
 */
package com.ixterix.model.entity;

public class HandshakeUpdate {

    private final String handshakeErrorMessage;
    private final HandshakeState handshakeState;

    public HandshakeUpdate(HandshakeState handshakeState, String errorMessage) {
        this.handshakeErrorMessage = errorMessage;
        this.handshakeState = handshakeState;
    }

    public HandshakeState getHandshakeState() {
        return handshakeState;
    }

    public enum HandshakeState {
        SUCCESS,
        FAIL
    }
}
