/*
 * Collects device and app details. Client and brand are fixed in the constructor and the app
 * version is copied from the CommonConfig singleton when the object is made. The remaining fields
 * stay null or 0 until their setters are called. Unlike the other status classes it is not
 * Serializable.
 */
package com.ralnofen.common.model.entity.status;

import com.ralnofen.common.helper.config.CommonConfig;

/**
 * Device details: screen size, model, manufacturer and versions.
 *
 */
public class DeviceInfo {

    private final String client;

    private final String brand;

    private String deviceId;

    private String appVersion;

    private String manufacturer;

    private String model;

    /**
     * Width, height and density are primitives, so they read as 0 until set.
     */
    private float width;

    private float height;

    private float density;

    private String osVersion;

    public DeviceInfo() {
        client = "android";
        brand = "SampleBrand";
        // Read only at construction, so a later change in CommonConfig is not seen here;
        // setAppVersion can replace the value.
        appVersion=CommonConfig.getInstance().getAppVersion();
    }

    public String getClient() {
        return client;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getBrand() {
        return brand;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
