/*
 * Holds one Otto Bus, created at class load and returned on every call; NetworkSdk.init stores it
 * as its client.
 */
package com.ralnofen.sdk.network;

import com.squareup.otto.Bus;

public class SharedHttpClient {

    private static final Bus client = new Bus();
    private SharedHttpClient() {};

    public static Bus getClient() {
        return client;
    }

}
