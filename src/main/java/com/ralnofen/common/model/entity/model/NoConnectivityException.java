/*
 * Subclass of IOException, so it can be thrown from OkHttp's intercept signature and reaches
 * callers as a network failure they can tell apart by type.
 */
package com.ralnofen.common.model.entity.model;

import java.io.IOException;

/**
 * Thrown for a request made while the device has no network connection.
 */
public class NoConnectivityException extends IOException {

    private static final long serialVersionUID = 3684921567470236542L;

    public NoConnectivityException() {
        super("No network connection");
    }
}
