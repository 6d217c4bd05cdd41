package com.ixterix.onboarding.model.internal.rest;

import com.ixterix.model.entity.RegisterRequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * This the interface to register the App in the server.
 *
 */
public interface RegisterServiceAPI {

    /**
     * To register the currentClientInfo to server
     */
    @POST("/onboard/")
    Call<Object> registerDevice(@Body RegisterRequestBody currentClientInfo);

}
