/*
 * Lists error kinds, each tied to a code string from CommonConstants that the constructor keeps in
 * a private field; the last three reuse constants named for not found, server error and no
 * content.
 */
package com.ralnofen.common.model.entity.model;

import com.ralnofen.common.helper.common.CommonConstants;

/**
 * Different Error Type Status codes.
 *
 */
public enum StatusError {
    NETWORK_ERROR(CommonConstants.ERROR_CODE_1001),
    CONVERSION_ERROR(CommonConstants.ERROR_CODE_1002),
    HTTP_ERROR(CommonConstants.STATUS_NOT_FOUND),
    UNEXPECTED_ERROR(CommonConstants.STATUS_SERVER_ERROR),
    NO_CONTENT_ERROR(CommonConstants.STATUS_NO_CONTENT);

    StatusError(String name) {
        this.name=name;
    }


    private String name;

}
