/*
 * Declaration order is not speed order: NO_CONNECTION comes last, so comparing ordinals ranks it
 * above FAST.
 */
package com.ralnofen.sdk.network.connection;

/**
 * Classes of connection speed, from the network type or from measured requests.
 */
public enum ConnectionSpeed {
    SLOW, AVERAGE, GOOD, FAST, NO_CONNECTION
}
