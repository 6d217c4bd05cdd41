/*
 * Caches the server-issued client id in one static field; DeviceIdentity.getClientId fills it from
 * preferences the first time it finds it empty.
 */
package com.ralnofen.common.helper.info;

/**
 * In-memory copy of the client id the server issued, so hot paths need no preference read.
 * AppPreferences.setClientId keeps it in step with the stored id.
 */
public class ClientIdStore {

    /**
     * Volatile, so an id set on one thread is seen by readers on any other thread without a lock.
     */
    private static volatile String clientId;

    public static void setClientId(String id) {
        clientId = id;
    }

    /**
     * @return the id last set in this process, or null
     */
    public static String getClientId() {
        return clientId;
    }
}
