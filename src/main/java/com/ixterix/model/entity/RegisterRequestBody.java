/*
 * Gson-annotated device id, location and name fields, with no constructor or accessors declared.
 */
package com.ixterix.model.entity;

import com.google.gson.annotations.SerializedName;

public class RegisterRequestBody {

    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("device_location")
    private String deviceLocation;
    @SerializedName("device_name")
    private String deviceName;

}
