package com.mimeza;

import android.app.Application;

import okhttp3.Interceptor;

/**
 * Both static methods keep no state and have no side effects.
 */
public class AppBootstrap {

    /**
     * Currently does nothing.
     */
    public static void initialize(Application application) {
    }

    /**
     * No HTTP client is configured; always returns null.
     */
    public static Interceptor createHttpClient() {
        return null;
    }
}
