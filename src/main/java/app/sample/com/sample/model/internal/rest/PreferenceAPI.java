/*
 * Retrofit interface for reading, adding and deleting per-client user preferences. Each method
 * returns an unexecuted Call that the caller must run, and each path is resolved against the base
 * URL of the Retrofit instance that creates the interface.
 */
package app.sample.com.sample.model.internal.rest;

import com.ralnofen.common.model.entity.model.ApiResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PreferenceAPI {
    @GET("api/v2/preferences/user/{clientId}/{entity}")
    Call<ApiResponse<Object>> getPreferences(@Path("clientId") String clientId, @Path("entity") String entity);

    /**
     * The whole map goes as the request body, so several entity/value pairs travel in one request
     * instead of one addPreference call each.
     */
    @POST("api/v2/preferences/user/multiple/{clientId}")
    Call<ApiResponse<Boolean>> addMultiple(@Path("clientId") String clientId, @Body Map<String, String> preferences);

    @FormUrlEncoded
    @POST("api/v2/preferences/user/{clientId}")
    Call<ApiResponse<Boolean>> addPreference(@Path("clientId") String clientId, @Field("entity") String entity, @Field("value") String value);

    /**
     * The value travels as a path segment rather than in a body, so Retrofit URL-encodes it into
     * the path.
     */
    @DELETE("api/v2/preferences/user/{clientId}/{entity}/{value}")
    Call<ApiResponse<Boolean>> deletePreference(@Path("clientId") String clientId, @Path("entity") String entity, @Path("value") String value);
}
