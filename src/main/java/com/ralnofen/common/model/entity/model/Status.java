/*
 * Serializable holder for a status code and message that only getters expose; toString prints the
 * runtime class followed by the code and the message.
 */
package com.ralnofen.common.model.entity.model;

import java.io.Serializable;

public class Status implements Serializable {

    private static final long serialVersionUID = 3201935778952169221L;
    private String code;
    private String message;
    private StatusError codeType;

    public Status() {
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass() + " [code=" + code + ", message=" + message + ", description=" + "]";
    }
}
