/*
 * Mutable bean of app version, os version, device id, gaid, manufacturer and model, added to
 * whatever ClientBaseInfo holds. Manufacturer and model have setters but no getters in this class,
 * so the values set are read back only when the whole object is serialized.
 */
package com.ralnofen.common.model.entity.status;

/**
 * Client identifiers with the app and device details, sent to the server and used by analytics.
 *
 */
public class ClientInfo extends ClientBaseInfo {

    /**
     * Java serialization checks a serialVersionUID for each serializable class in the hierarchy,
     * so this one is separate from the superclass's.
     */
    private static final long serialVersionUID = -1523347092836155921L;

    private String appVersion;

    private String osVersion;

    private String deviceId;

    private String gaid;

    private String manufacturer;

    private String model;

    /**
     * Leaves every field null until its setter runs.
     */
    public ClientInfo() {

    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getGaid() {
        return gaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
