/*
 * Retrofit multipart endpoints for uploading content. uploadFile pairs the file part with a text
 * part named file carrying the file name and a details part carrying the feed JSON.
 */
package app.sample.com.sample.upload.internal.rest;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadAPI {
    @Multipart
    @POST("content/")
    Call<Object> uploadFile(@Part MultipartBody.Part file, @Part("file") RequestBody name, @Part("details") String details);

    @Multipart
    @POST("content")
    Call<Object> uploadMulFile(@Part MultipartBody.Part one, @Part MultipartBody.Part two);
}
