/*
 * Interceptor that forwards the request with its method and body unchanged. An HTTP 409 becomes a
 * ConflictContentError carrying the message "Already uploaded...", the code and the URL; all other
 * responses are returned as they are.
 */
package com.zalvefen.interceptor;

import android.util.Log;

import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.common.model.entity.store.ConflictContentError;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ConflictInterceptor implements Interceptor {

    public static final String TAG = ConflictInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {

        final Request originalRequest = chain.request();
        final String url = chain.request().url().toString();

        final Response response = chain.proceed(originalRequest.newBuilder().method(originalRequest.method(),
                originalRequest.body()).build());
        Log.d(TAG, "Code : " + response.code());
        // A 409 therefore reaches the caller as a thrown ConflictContentError, never as a
        // Response, while a 200 or 404 comes back as a normal response.
        if (response.code() == 409) {
            BaseError error = new BaseError("Already uploaded...",
                    response.code(), url);
            throw new ConflictContentError(error);
        }
        return response;

    }
}
