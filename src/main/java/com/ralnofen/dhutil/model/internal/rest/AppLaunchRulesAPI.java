package com.ralnofen.dhutil.model.internal.rest;

import com.ralnofen.common.model.entity.model.ApiResponse;

import retrofit2.b.f;
import retrofit2.b.t;
import retrofit2.b_2;

public interface AppLaunchRulesAPI {

  /**
   * The channelId argument is sent under the name langCode.
   */
  @f(a = "api/v2/upgrade/applaunch/rules")
  b_2<ApiResponse<Object>> getAppLaunchRules(@t(a = "version") String version, @t(a = "langCode") String channelId);

}
