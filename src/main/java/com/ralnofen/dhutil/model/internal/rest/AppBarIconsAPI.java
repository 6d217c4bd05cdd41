package com.ralnofen.dhutil.model.internal.rest;

import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.dhutil.model.entity.AppBarIconsResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;

/**
* Api to get Home app bar icons as per the language
*/
public interface AppBarIconsAPI {

/**
 * Both arguments go with the request under the names version and appLanguage.
 */
@GET(value = "api/v2/upgrade/appbar/top")
Call<ApiResponse<AppBarIconsResponse>> getAppBarIcons(@Query(value = "version") String version,
                                                     @Query(value = "appLanguage") String appLanguage);


}
