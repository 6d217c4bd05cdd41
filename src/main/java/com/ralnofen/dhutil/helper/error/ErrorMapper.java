/*
 * Converts failures of api calls into BaseError values for display, in two forms. getBaseError
 * returns the BaseError directly, while convertError wraps it in a MappedError runtime exception
 * so it can travel down an error stream. getBaseError checks the throwable's type in a fixed order
 * and unwraps an existing MappedError first, so a throwable that is already converted is never
 * mapped twice. Every branch returns a new or carried BaseError, so callers need no null check.
 */
package com.ralnofen.dhutil.helper.error;

import com.ralnofen.common.R;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.common.model.entity.store.AuthenticationError;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns the errors of api calls into the BaseError the screens show.
 * <ul>
 * <li>Retrofit HttpException: its status code, message and request url.</li>
 * <li>AuthenticationError (a 404 turned away by AuthInterceptor): its own error.</li>
 * <li>Any other IOException: the no-connection message.</li>
 * <li>Anything else: the generic error message.</li>
 * </ul>
 */
public class ErrorMapper {

    private static final String TAG = "ErrorMapper";

    private ErrorMapper() {
    }

    /**
     * @param throwable error of an api call, may be null
     * @return the BaseError for it, never null
     */
    public static BaseError getBaseError(Throwable throwable) {
        // Checked first because a MappedError from convertError already holds its BaseError.
        // Feeding the result of convertError back in therefore returns that same error instead of
        // a remapped one.
        if (throwable instanceof MappedError) {
            return ((MappedError) throwable).getError();
        }
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            String url = null;
            // response() may be null; the url then stays null and the BaseError carries only the
            // message and code.
            if (httpException.response() != null) {
                url = httpException.response().raw().request().url().toString();
            }
            String message = httpException.message();
            // A blank status message falls back to the generic text but keeps the real code. For
            // example, a 500 with an empty reason phrase gives the unexpected-error message with
            // code 500.
            if (AndroidUtils.isEmpty(message)) {
                message = AndroidUtils.getString(R.string.unexpected_error_message);
            }
            return new BaseError(message, httpException.code(), url);
        }
        if (throwable instanceof AuthenticationError) {
            return ((AuthenticationError) throwable).getError();
        }
        // Any IOException not handled above is reported as a missing connection, and it is not
        // logged.
        if (throwable instanceof IOException) {
            return new BaseError(AndroidUtils.getString(R.string.error_no_network_connection));
        }
        // Only the unexpected types reach Logger.caughtException. A null throwable skips logging
        // and still gets the generic message.
        if (throwable != null) {
            Logger.caughtException(throwable);
        }
        return new BaseError(AndroidUtils.getString(R.string.unexpected_error_message));
    }

    /**
     * For error streams: network failures (IOException, such as NoConnectivityException, and the
     * interceptors' AuthenticationError / ConflictContentError) pass as they are, so callers can
     * still tell them apart; every other error becomes an exception that carries its BaseError.
     *
     * @param throwable error of an api call
     * @return the error to hand on downstream, never null
     */
    public static Throwable convertError(Throwable throwable) {
        // These pass through unchanged so downstream instanceof checks still see the original
        // type. This also makes a second conversion return the same MappedError.
        if (throwable instanceof IOException || throwable instanceof MappedError) {
            return throwable;
        }
        Logger.debug(TAG, "mapping error " + throwable);
        return new MappedError(getBaseError(throwable), throwable);
    }

    /**
     * An api error already mapped to the BaseError the screen shows.
     */
    public static class MappedError extends RuntimeException {

        private static final long serialVersionUID = 6047516329840731176L;

        private final BaseError error;

        MappedError(BaseError error, Throwable cause) {
            super(error.getMessage(), cause);
            this.error = error;
        }

        public BaseError getError() {
            return error;
        }
    }
}
