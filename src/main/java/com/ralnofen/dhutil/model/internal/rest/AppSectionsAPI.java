package com.ralnofen.dhutil.model.internal.rest;

import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.dhutil.model.entity.appsection.AppSectionsResponse;

import retrofit2.b.f;
import retrofit2.b.t;
import retrofit2.b_2;

/**
 * Api to get app section as per the language
 */
public interface AppSectionsAPI {

  /**
   * Takes the same version and appLanguage inputs as the top app bar request, but for the bottom
   * bar.
   */
  @f(a = "api/v2/upgrade/appbar/bottom")
   b_2<ApiResponse<AppSectionsResponse>> getAppSections(@t(a = "version") String version,
                                                                @t(a = "appLanguage") String appLanguage);


}
