package com.ralnofen.dhutil.model.internal.rest;

import com.ralnofen.common.model.entity.model.ApiResponse;

import retrofit2.b.f;
import retrofit2.b_2;

public interface ChineseDeviceInfoAPI {

  /**
   * The leading slash resolves from the host root, and the entity query is fixed.
   */
  @f(a = "/api/v2/upgrade/dynamic/version?entity=CHINESE_NOTI")
  b_2<ApiResponse<Object>> getChineseDeviceInfo();


}
