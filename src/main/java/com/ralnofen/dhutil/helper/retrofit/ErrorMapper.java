/*
 * Adapts Retrofit's Callback to two outcomes. A successful response's body goes to
 * onSuccessWithHeaders and then to onSuccess. Non-2xx responses and call failures both go to
 * onError after conversion by the error package's getBaseError.
 */
package com.ralnofen.dhutil.helper.retrofit;

import com.ralnofen.common.model.entity.BaseError;

import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Retrofit callback that hands a successful body to onSuccess and every failure, http or network,
 * to onError as a BaseError (see helper.error.ErrorMapper).
 *
 * @param <T> body type
 */
public abstract class ErrorMapper<T> implements Callback<T> {

    public abstract void onSuccess(T response);

    public abstract void onError(BaseError error);

    /**
     * Called on a 2xx response before onSuccess, with the response headers. Does nothing unless
     * overridden.
     */
    public void onSuccessWithHeaders(T response, Headers headers) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            T body = response.body();
            onSuccessWithHeaders(body, response.headers());
            // A success with no content, such as a 204, can have a null body, and that null is
            // passed to both callbacks.
            onSuccess(body);
        } else {
            // Wrapping the response in an HttpException sends it through the same branch as a
            // thrown http error, so its message, code and url are taken the same way.
            onError(com.ralnofen.dhutil.helper.error.ErrorMapper.getBaseError(new HttpException(response)));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(com.ralnofen.dhutil.helper.error.ErrorMapper.getBaseError(t));
    }
}
