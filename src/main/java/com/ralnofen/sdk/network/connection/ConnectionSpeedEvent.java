/*
 * Immutable: the speed is fixed at construction and only read back afterwards.
 */
package com.ralnofen.sdk.network.connection;

/**
 * Posted on NetworkSdk's bus when the detected connection speed changes.
 */
public class ConnectionSpeedEvent {
    private final ConnectionSpeed connectionSpeed;

    public ConnectionSpeedEvent(ConnectionSpeed connectionSpeed) {
        this.connectionSpeed = connectionSpeed;
    }

    public ConnectionSpeed getConnectionSpeed() {
        return connectionSpeed;
    }
}
