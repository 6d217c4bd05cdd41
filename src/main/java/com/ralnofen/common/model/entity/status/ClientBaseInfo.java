/*
 * Serializable set of client identifiers that Gson writes as client_id and android_id, while udid
 * keeps its field name in JSON.
 */
package com.ralnofen.common.model.entity.status;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Basic client identifiers.
 *
 */

public class ClientBaseInfo implements Serializable {

    private static final long serialVersionUID = 6661867896328182517L;

    /**
     * Starts with a fixed default, so serialization yields a value even if setClientId is never
     * called; the fields are protected, so subclasses can read them directly.
     */
    @SerializedName("client_id")
    protected String clientId = "sdasada";

    protected String udid;

    @SerializedName("android_id")
    protected String androidId;

    public ClientBaseInfo() {

    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
