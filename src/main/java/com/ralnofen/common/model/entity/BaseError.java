/*
 * Serializable error value, either parsed from an api response or built locally from a message or
 * a numeric code.
 */
package com.ralnofen.common.model.entity;

import java.io.Serializable;

/**
 * Error carried by an api response, or built locally for a failed request.
 * JSON shape: {"message":s,"status":s,"errorCode":s,"url":s}.
 */
public class BaseError implements Serializable {

    private static final long serialVersionUID = 5307645917354961513L;

    private String message;
    /**
     * Status code as a string, compared with the codes in CommonConstants.
     */
    private String status;
    private String errorCode;
    private String url;

    public BaseError() {
    }

    public BaseError(String message) {
        this.message = message;
    }

    /**
     * The http or internal code is kept as a string in both status and errorCode.
     */
    public BaseError(String message, int code, String url) {
        // For example, message "Not found" with code 404 gives status "404" and errorCode "404".
        this.message = message;
        this.status = String.valueOf(code);
        this.errorCode = String.valueOf(code);
        this.url = url;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        // getClass() prints as "class " followed by the full class name, so subclasses show their
        // own name.
        return getClass() + " [status=" + status + ", errorCode=" + errorCode + ", message=" + message
                + ", url=" + url + "]";
    }
}
