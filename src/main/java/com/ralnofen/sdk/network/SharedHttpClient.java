package com.ralnofen.sdk.network;

import com.e.eventbus.b;

/**
 * One process-wide instance; the private constructor blocks other instantiation.
 */
public class SharedHttpClient {

    private static final b client = new b();
    private SharedHttpClient() {};

    public static b getClient() {
        return client;
    }

}
