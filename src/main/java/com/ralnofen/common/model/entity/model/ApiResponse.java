/*
 * Generic response envelope of status, payload, error and tracking data, readable through getters
 * only. Each field stays null when the JSON has no key for it, so callers must check for null
 * before use.
 */
package com.ralnofen.common.model.entity.model;

import com.ralnofen.common.model.entity.BaseError;

import java.io.Serializable;

/**
 * Envelope of the api responses.
 * JSON shape: {"status":{"code":"200","message":s},"data":T,"error":BaseError,"track":ApiTrack}.
 *
 * @param <T> type of the data
 */
public class ApiResponse<T> implements Serializable {

    private static final long serialVersionUID = -4281506427386617145L;

    private Status status;
    private T data;
    private BaseError error;
    private ApiTrack track;

    public ApiResponse() {
    }

    public Status getStatus() {
        return status;
    }

    /**
     * T is erased at runtime; the concrete payload type comes from the type the caller declares.
     */
    public T getData() {
        return data;
    }

    public BaseError getError() {
        return error;
    }

    public ApiTrack getTrack() {
        return track;
    }
}
