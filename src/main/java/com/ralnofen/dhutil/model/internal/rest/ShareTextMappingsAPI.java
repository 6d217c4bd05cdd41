package com.ralnofen.dhutil.model.internal.rest;

import com.ralnofen.common.model.entity.ShareTextMappingResponse;
import com.ralnofen.common.model.entity.model.ApiResponse;

import retrofit2.b.f;
import retrofit2.b_2;

public interface ShareTextMappingsAPI {

  /**
   * Takes no arguments, so every call requests the same mappings.
   */
  @f(a = "api/v2/share/mappings")
  b_2<ApiResponse<ShareTextMappingResponse>> getShareTextMappingInfo();

}
