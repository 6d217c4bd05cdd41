/*
 * Starts one asynchronous multipart upload of a local file and reports how it ends only through a
 * ProgressRequestBody.ProgressListener. The constructor builds the UploadAPI. upload wraps the
 * file in a ProgressRequestBody, so the same listener sees percentage updates while OkHttp writes
 * the body. The enqueued callback then calls onComplete or onError on that listener.
 */
package app.sample.com.sample.upload.service;

import app.sample.com.sample.upload.internal.rest.UploadAPI;

import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.dhutil.helper.retrofit.RestAdapterProvider;
import com.ralnofen.sdk.network.Priority;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FileUploader {
    private static final String TAG = FileUploader.class.getName();
    private UploadAPI uploadApi = null;
    private String responseText = "";
    private ProgressRequestBody.ProgressListener listener;
    private String feedDetails;
    long uploadStartTime;

    public FileUploader(ProgressRequestBody.ProgressListener listener, String feedJson) {
        uploadApi = createUploadApi(Priority.PRIORITY_HIGH, null);
        this.listener = listener;
        feedDetails = feedJson;
    }

    /**
     * Builds the UploadAPI proxy from the Retrofit adapter that RestAdapterProvider returns for
     * highest priority with a null tag.
     */
    private UploadAPI createUploadApi(Priority priority, Object tag) {
        final Retrofit mRetrofit =
                RestAdapterProvider.getRestAdapter(Priority.PRIORITY_HIGHEST, null);
        return mRetrofit.create(UploadAPI.class);
    }

    /**
     * Returns null right after queueing the call. The server's answer arrives later through the
     * listener, so callers must not treat the return value as the response.
     */
    public String upload(String path) {
        final File file = new File(path);
        uploadStartTime = System.currentTimeMillis();

        ProgressRequestBody fileBody = new ProgressRequestBody(file, listener);
        MultipartBody.Part uploadFile = MultipartBody.Part.createFormData("file", file.getName(), fileBody);

        // The file name goes as a plain-text part next to the file part, and feedDetails goes as
        // the details part.
        RequestBody feedB = RequestBody.create(MediaType.parse("text/plain"), file.getName());

        Call<Object> uploadCall = uploadApi.uploadFile(uploadFile, feedB, feedDetails);
        uploadCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Logger.log(TAG, "Upload onResponse");
                // A non-2xx response is reported through onError with a null call and throwable,
                // which UploadService uses to tell it apart from a transport failure.
                if (listener != null && response.isSuccessful()) {
                    Logger.log(TAG, "Upload successfull");
                    listener.onComplete();
                } else {
                    Logger.log(TAG, "Upload error");
                    listener.onError(null, null);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Logger.log(TAG, "Upload failure");
                if (listener != null) {
                    listener.onError(call, t);
                }
            }
        });
        return null;
    }

}
