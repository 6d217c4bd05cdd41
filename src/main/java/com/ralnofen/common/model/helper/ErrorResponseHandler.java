/*
 * Static helper that attaches a BaseError to any BaseDataResponse and returns the same object, so
 * the call can sit directly in a return statement.
 */
package com.ralnofen.common.model.helper;

import com.ralnofen.common.model.entity.BaseDataResponse;
import com.ralnofen.common.model.entity.BaseError;

/**
 * Puts errors into responses.
 */
public class ErrorResponseHandler {

    /**
     * The private constructor prevents instances; only the static method is meant for use.
     */
    private ErrorResponseHandler() {
    }

    /**
     * Sets the error on the response.
     *
     * @return the same response, or null when no response is given
     */
    public static <T extends BaseDataResponse> T fillError(T response, BaseError error) {
        if (response == null) {
            return null;
        }
        // Changes the given object in place; no copy is made.
        response.setError(error);
        return response;
    }
}
