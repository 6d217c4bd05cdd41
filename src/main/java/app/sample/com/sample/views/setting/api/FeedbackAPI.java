/*
 * Declares the Retrofit endpoint that POSTs a Feedback object as the request body to /feedback/
 * and yields a UGCBaseApiResponse.
 */
package app.sample.com.sample.views.setting.api;

import app.sample.com.sample.model.internal.rest.Feedback;

import com.zalvefen.model.entity.UGCBaseApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * API service for feedback.
 */
public interface FeedbackAPI {
    @POST("/feedback/")
    Call<UGCBaseApiResponse> submitFeedback(@Body Feedback feedback);
}
