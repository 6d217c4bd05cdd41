/*
 * OkHttp interceptor that forwards each request as a rebuilt copy with the same method and body,
 * logs the response code and reacts to two codes. A 401 clears the stored user id and opens
 * sign-in with the ONBOARDING flow, but still returns the response. A 404 throws
 * AuthenticationError carrying a fixed message, the code and the URL. Other codes pass through
 * unchanged.
 */
package com.zalvefen.interceptor;

import android.content.Intent;
import android.util.Log;

import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.utils.SsoUtils;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.common.model.entity.store.AuthenticationError;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    public static final String TAG = AuthInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {

        final Request originalRequest = chain.request();
        final String url = chain.request().url().toString();

        Response response = chain.proceed(originalRequest.newBuilder().method(originalRequest.method(),
                originalRequest.body()).build());
        Log.d(TAG, "Code : " + response.code());
        if (response.code() == 401) {
            SsoUtils.setUserId("");
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an Activity.
            AndroidUtils.getApplication().startActivity(IntentFactory.signInIntent(SignInFlow.ONBOARDING)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        else if (response.code() == 404) {
            BaseError error = new BaseError("Sorry, no content found. Please try again.",
                    response.code(), url);
            // The caller receives this exception in place of the 404 response.
            throw new AuthenticationError(error);
        }
        return response;

    }
}
