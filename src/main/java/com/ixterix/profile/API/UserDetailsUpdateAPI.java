package com.ixterix.profile.API;

import com.ralnofen.common.model.entity.model.ApiResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * UserDetailsUpdate API for Profile update.
 */
public interface UserDetailsUpdateAPI {

    /**
     * To update profileInfo which has the user details and profile image.
     */
    @Multipart
    @PUT("/user/{user_id}/")
    Call<ApiResponse> updateProfileInfo(@Path(value = "user_id", encoded = true) String userId,
                                     @Part MultipartBody.Part file, @Part("file") RequestBody requestBody, @Part("details") String info);

    /**
     * To update the user details only without image.
     */
    @Multipart
    @PUT("/user/{user_id}/")
    Call<ApiResponse> updateProfileInfoWithOutImage(@Path(value = "user_id", encoded = true) String userId, @Part("details") String info);
}
