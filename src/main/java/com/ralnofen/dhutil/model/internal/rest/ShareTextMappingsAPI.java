/*
 * Retrofit GET without parameters that fetches share text mappings as a ShareTextMappingResponse
 * inside an ApiResponse.
 */
package com.ralnofen.dhutil.model.internal.rest;

import com.ralnofen.common.model.entity.ShareTextMappingResponse;
import com.ralnofen.common.model.entity.model.ApiResponse;

import retrofit2.http.GET;
import retrofit2.Call;

public interface ShareTextMappingsAPI {

  @GET(value = "api/v2/share/mappings")
  Call<ApiResponse<ShareTextMappingResponse>> getShareTextMappingInfo();

}
