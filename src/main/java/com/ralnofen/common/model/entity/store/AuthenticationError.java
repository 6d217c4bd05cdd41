/*
 * Checked IOException subtype that carries the BaseError for an authentication failure, available
 * through getError; no exception message is set.
 */
package com.ralnofen.common.model.entity.store;

import com.ralnofen.common.model.entity.BaseError;

import java.io.IOException;

/**
 * Class for authentication error
 *
 */
public class AuthenticationError extends IOException {
    private final BaseError error;

    public AuthenticationError(BaseError error) {
        this.error = error;
    }

    public BaseError getError() {
        return error;
    }
}
