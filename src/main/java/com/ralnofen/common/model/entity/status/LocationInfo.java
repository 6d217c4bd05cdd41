/*
 * Holds a device location as latitude and longitude strings plus a flag telling whether it came
 * from GPS, which Gson names is_GPS_location.
 */
package com.ralnofen.common.model.entity.status;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class provide Device Location info
 *
 */

public class LocationInfo implements Serializable {
    private static final long serialVersionUID = -2620209688148696862L;

    /**
     * Latitude and longitude start as empty strings, so the getters return null only if a caller
     * sets null.
     */
    private String lat = "";

    private String lon = "";

    @SerializedName("is_GPS_location")
    private boolean isGPSLocation;

    public LocationInfo() {
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setGPSLocation(boolean GPSLocation) {
        isGPSLocation = GPSLocation;
    }
}
