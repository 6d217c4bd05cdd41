/*
 * Retrofit GET for app launch rules: the second argument, channelId, is sent as the langCode query
 * value, and the body stays an untyped Object.
 */
package com.ralnofen.dhutil.model.internal.rest;

import com.ralnofen.common.model.entity.model.ApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;

public interface AppLaunchRulesAPI {

  @GET(value = "api/v2/upgrade/applaunch/rules")
  Call<ApiResponse<Object>> getAppLaunchRules(@Query(value = "version") String version, @Query(value = "langCode") String channelId);

}
