/*
 * Serializable base for the data part of a response. It holds the request id it answers and an
 * optional error.
 */
package com.ralnofen.common.model.entity;

import java.io.Serializable;

/**
 * Base class for the data part of a response. A failed request keeps its error here.
 */
public class BaseDataResponse implements Serializable {

    private static final long serialVersionUID = -6143925011372658211L;

    /**
     * Id of the request this response answers; 0 when not given.
     */
    private int uniqueRequestId;
    /**
     * Null for a successful response; callers check it to tell success from failure.
     */
    private BaseError error;

    public BaseDataResponse() {
    }

    /**
     * Tags the response with the id of the request that produced it.
     */
    public BaseDataResponse(int uniqueRequestId) {
        this.uniqueRequestId = uniqueRequestId;
    }

    public BaseError getError() {
        return error;
    }

    public void setError(BaseError error) {
        this.error = error;
    }
}
