/*
 * Sends a user's profile update through a Retrofit API. When ProfileInfo carries an image path it
 * sends a multipart request with the image, and otherwise a call without one. The constructor
 * builds the API through initApi, and updateProfile enqueues the call. The response callbacks
 * forward a non-null success to onComplete and errors to onError of the stored listener.
 */
package com.ixterix.profile.network;

import com.ixterix.profile.API.UserDetailsUpdateAPI;
import com.ixterix.profile.helper.ProfileInfo;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.common.model.entity.model.ApiResponse;
import com.ralnofen.dhutil.helper.retrofit.ErrorMapper;
import com.ralnofen.dhutil.helper.retrofit.RestAdapterProvider;
import com.ralnofen.sdk.network.Priority;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class ProfileUpdater {

    public static final String TAG = ProfileUpdater.class.getSimpleName();
    private FileUploadRequestBody.UploadProgressListener callback;
    private Call<ApiResponse> call;
    private UserDetailsUpdateAPI profileApi;
    private ProfileInfo profileInfo;

    public ProfileUpdater(FileUploadRequestBody.UploadProgressListener callback , ProfileInfo profileInfo) {
        this.callback = callback;
        this.profileInfo = profileInfo;
        // initApi must run before updateProfile, since updateProfile uses profileApi without a
        // null check.
        initApi();
    }

    public void initApi() {
        profileApi = RestAdapterProvider.getRestAdapter(Priority.PRIORITY_HIGH, null).create(UserDetailsUpdateAPI.class);
    }

    public void updateProfile(String userId, String userDetails) {
        Logger.debug(TAG,"Updating profile");
        // A null ProfileInfo or an empty image path takes the no-image call.
        if(profileInfo != null && !AndroidUtils.isEmpty(profileInfo.getImagePath())) {
            File file = new File(profileInfo.getImagePath());
            RequestBody mediaTypeJpeg = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part imageFile = MultipartBody.Part.createFormData("file", file.getName(), mediaTypeJpeg);
            // This text/plain part carries the image file's name.
            RequestBody bioData = RequestBody.create(MediaType.parse("text/plain"),file.getName());
            call = profileApi.updateProfileInfo(userId,imageFile,bioData,userDetails);
        } else {
            call = profileApi.updateProfileInfoWithOutImage(userId,userDetails);
        }

        // enqueue runs the request asynchronously, so updateProfile returns at once and results
        // reach the listener later.
        call.enqueue(new ErrorMapper<ApiResponse> () {
            @Override
            public void onSuccessWithHeaders(ApiResponse data, Headers headers) {
                // No data to parse.
            }

            @Override
            public void onSuccess(ApiResponse baseError) {
                // A null response body reports nothing, so the listener then gets neither
                // completion nor error.
                if (baseError != null) {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }

            @Override
            public void onError(BaseError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });

    }

}
