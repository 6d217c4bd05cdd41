package com.ralnofen.dhutil.model.internal.rest;

import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.dhutil.model.entity.AppBarIconsResponse;

import retrofit2.b.f;
import retrofit2.b.t;
import retrofit2.b_2;

/**
* Api to get Home app bar icons as per the language
*/
public interface AppBarIconsAPI {

/**
 * Both arguments go with the request under the names version and appLanguage.
 */
@f(a = "api/v2/upgrade/appbar/top")
b_2<ApiResponse<AppBarIconsResponse>> getAppBarIcons(@t(a = "version") String version,
                                                     @t(a = "appLanguage") String appLanguage);


}
