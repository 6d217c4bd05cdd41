/*
 * Retrofit GET with its entity query fixed in the path; the leading slash resolves it from the
 * host root.
 */
package com.ralnofen.dhutil.model.internal.rest;

import com.ralnofen.common.model.entity.model.ApiResponse;

import retrofit2.http.GET;
import retrofit2.Call;

public interface ChineseDeviceInfoAPI {

  @GET(value = "/api/v2/upgrade/dynamic/version?entity=CHINESE_NOTI")
  Call<ApiResponse<Object>> getChineseDeviceInfo();


}
