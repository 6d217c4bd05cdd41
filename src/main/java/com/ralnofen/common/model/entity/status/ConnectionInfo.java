/*
 * Serializable description of the current network connection, holding its type, addresses, cell id
 * and APN name. Gson writes the APN under apn_name and every other field under its own field name.
 */
package com.ralnofen.common.model.entity.status;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Details of the current network connection.
 *
 */

public class ConnectionInfo implements Serializable {

	private static final long serialVersionUID = -3796123841597809066L;

    private String connection;

    private String ipAddress;

    private String macAddress;

    private String cellid;

    @SerializedName("apn_name")
    private String apnName;

    public ConnectionInfo() {

    }

    public String getConnection() {
        return connection;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public String getCellid() {
        return cellid;
    }

    public void setCellid(String cellid) {
        this.cellid = cellid;
    }

    public void setApnName(String apnName) {
        this.apnName = apnName;
    }
}
