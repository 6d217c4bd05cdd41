/*
 * Retrofit GET for the bottom app bar sections, sending version and appLanguage as query
 * parameters and parsing the payload into an AppSectionsResponse inside an ApiResponse.
 */
package com.ralnofen.dhutil.model.internal.rest;

import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.dhutil.model.entity.appsection.AppSectionsResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;

/**
 * Api to get app section as per the language
 */
public interface AppSectionsAPI {

  @GET(value = "api/v2/upgrade/appbar/bottom")
   Call<ApiResponse<AppSectionsResponse>> getAppSections(@Query(value = "version") String version,
                                                                @Query(value = "appLanguage") String appLanguage);


}
