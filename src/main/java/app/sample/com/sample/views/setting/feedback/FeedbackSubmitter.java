/*
 * Sends user feedback to the server through a FeedbackAPI that is built once, in the constructor.
 * sendFeedback queues the request asynchronously and returns nothing, so the caller learns nothing
 * of the outcome. Results are shown only as toasts on the application context. Those toasts do not
 * depend on any screen still being open.
 */
package app.sample.com.sample.views.setting.feedback;

import android.widget.Toast;

import app.sample.com.sample.model.internal.rest.Feedback;
import app.sample.com.sample.views.setting.api.FeedbackAPI;

import com.mimeza.R;
import com.zalvefen.model.entity.UGCBaseApiResponse;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.text.ToastHelper;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.dhutil.helper.retrofit.ErrorMapper;
import com.ralnofen.dhutil.helper.retrofit.RestAdapterProvider;
import com.ralnofen.sdk.network.Priority;

import okhttp3.Headers;

/**
 * Handle communication with server for submitting feedback.
 */

public class FeedbackSubmitter {

    public static final String TAG = FeedbackSubmitter.class.getSimpleName();

    private FeedbackAPI api;

    public FeedbackSubmitter() {
        this.initApi();
    }

    private void initApi() {
        // The adapter is requested at normal network priority, and the service proxy is kept for
        // every later send.
        api = RestAdapterProvider.getRestAdapter(Priority.PRIORITY_NORMAL, null).create(FeedbackAPI.class);
    }

    public void sendFeedback(Feedback feedback) {
        // enqueue returns at once, and the callbacks below run when the response or failure
        // arrives.
        api.submitFeedback(feedback).enqueue(new ErrorMapper<UGCBaseApiResponse>() {
            @Override
            public void onSuccessWithHeaders(UGCBaseApiResponse response, Headers realResponse) {
            }

            @Override
            public void onSuccess(UGCBaseApiResponse response) {

                // The success toast appears only when both the response and its data are non-null;
                // an empty response shows nothing.
                if (response != null && response.getData() != null) {
                    Logger.debug(TAG, "sumbitFeedback : onSuccess");

                    ToastHelper.showToast(AndroidUtils.getApplication(),
                            AndroidUtils.getString(R.string.toast_msg_feedback_sent), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(BaseError error) {
                // The failure toast appears only for an error with a non-empty message, so other
                // failures stay silent.
                if (error != null && !AndroidUtils.isEmpty(error.getMessage())) {
                    Logger.debug(TAG, "sumbitFeedback : onError : " + error.getMessage());

                    ToastHelper.showToast(AndroidUtils.getApplication(),
                            AndroidUtils.getString(R.string.toast_msg_feedback_failed), Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
