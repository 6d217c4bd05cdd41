/*
 * Retrofit description of the notification server's form-encoded POST endpoints. Each method
 * returns an unexecuted Call that the caller runs, with the body parsed into an ApiResponse
 * wrapping a Boolean.
 */
package com.mimeza.notification.model.internal.rest;

import com.ralnofen.common.model.entity.model.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NotificationServiceAPI {

    /**
     * Parameter names differ from the wire names: senderId is sent as clientId, appId as userId
     * and infoTag as deviceId.
     */
    @FormUrlEncoded
    @POST("notification/register/")
    Call<ApiResponse<Boolean>> notificationRegistration(
            @Field("clientId") String senderId,
            @Field("userId") String appId,
            @Field("deviceId") String infoTag,
            @Field("clientType") String platform,
            @Field("enabled") boolean isEnabled);

    @FormUrlEncoded
    @POST("notification/enable/")
    Call<ApiResponse<Boolean>> notificationEnabled(
            @Field("clientId") String senderId,
            @Field("enabled") boolean isEnabled);

}
