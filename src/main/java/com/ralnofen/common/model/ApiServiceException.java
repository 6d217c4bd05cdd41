/*
 * Unchecked exception with a fixed message, thrown when an api service cannot be used.
 */
package com.ralnofen.common.model;

/**
 * Thrown when an api service cannot be used, e.g. its repository is gone.
 */
public class ApiServiceException extends RuntimeException {

    private static final long serialVersionUID = -2400736924785163371L;

    /**
     * Every instance carries the same message and no cause.
     */
    public ApiServiceException() {
        super("Api service not available");
    }
}
