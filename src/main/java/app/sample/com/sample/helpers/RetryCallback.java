/*
 * An OkHttp callback that logs each request's outcome and reports it to the ExponentialRetryHelper
 * obtained for the retry task. setRetryTask must be called before the call completes, or failures
 * are not reported. Transport failures and non-2xx responses both count as failures, and the
 * response is always closed.
 */
package app.sample.com.sample.helpers;

import java.io.IOException;

import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.common.ExponentialRetryHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RetryCallback implements Callback {

    private String tag;
    private String requestName;
    private Runnable retryTask;

    public RetryCallback(String tag, String requestName) {
        this.tag = tag;
        this.requestName = requestName;
    }

    public void setRetryTask(Runnable retryTask) {
        this.retryTask = retryTask;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger.d(tag, requestName + " onFailure exception is " + e);
        if (retryTask != null) {
            ExponentialRetryHelper retryHelper = ExponentialRetryHelper.getInstance(retryTask);
            if (retryHelper != null) {
                retryHelper.onFailure(requestName);
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            Logger.d(tag, requestName + " onResponse");
            if (response != null && response.isSuccessful()) {
                Logger.d(tag, requestName + " onResponse -> Success");
                // Unlike the failure paths, this asks for a helper even when no retry task was
                // set; a null helper is skipped.
                ExponentialRetryHelper retryHelper = ExponentialRetryHelper.getInstance(retryTask);
                if (retryHelper != null) {
                    retryHelper.onSuccess(requestName);
                }
            } else if (retryTask != null) {
                ExponentialRetryHelper retryHelper = ExponentialRetryHelper.getInstance(retryTask);
                Logger.d(tag, "retryHelper " + retryHelper);
                if (retryHelper != null) {
                    retryHelper.onFailure(requestName);
                }
            }
        } finally {
            // Closing in finally releases the connection even if the logging or the helper throws.
            if (response != null) {
                response.close();
            }
        }
    }
}
