/*
 * A single shared consumer that forwards each flushed ErrorEventModel to
 * ErrorEventLogger.sendEvent.
 */
package com.ralnofen.dhutil.helper;

import com.ralnofen.dhutil.model.entity.ErrorEventModel;

import io.reactivex.functions.Consumer;

final class ErrorLogConsumer implements Consumer {

    private static final ErrorLogConsumer instance = new ErrorLogConsumer();

    private ErrorLogConsumer() {
    }

    public static Consumer getInstance() {
        return instance;
    }

    @Override
    public void accept(Object obj) {
        // Expects only ErrorEventModel values, as the logger's flush supplies.
        ErrorEventLogger.sendEvent((ErrorEventModel)obj);
    }
}
