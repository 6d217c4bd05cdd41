/*
 * Serializable wrapper for an API reply with status, data, error and metadata parts; isSuccess
 * decides the outcome from the status code alone.
 */
package com.zalvefen.model.entity;

import com.ralnofen.common.model.entity.BaseError;

import java.io.Serializable;

public class UGCBaseApiResponse implements Serializable {


    private Status status;

    private Data data;

    private BaseError error;

    private Metadata metadata;

    /**
     * Success means exactly status code 200; status is read without a check, so it must be
     * non-null.
     */
    public boolean isSuccess() {
        return status.getCode() == 200;
    }

    public Status getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public BaseError getError() {
        return error;
    }

    final public class Data implements Serializable {
        private String user_id;
        private String client_id;

        public String getUserId() {
            return user_id;
        }
    }

    final public class Metadata implements Serializable {

        private String next;
    }

    /**
     * code drives isSuccess, and getMessage exposes the message.
     */
    final public class Status implements Serializable {
        private int code;
        private String message;
        private String time;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

}
