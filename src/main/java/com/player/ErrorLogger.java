/*
 * Adapts RxJava error callbacks to the shared Logger: one shared Consumer casts each item it
 * receives to Throwable and reports it as a caught exception.
 */
package com.player;

import com.ralnofen.common.helper.common.Logger;

final class ErrorLogger implements io.reactivex.functions.Consumer {

    private static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    public static io.reactivex.functions.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        Logger.caughtException((Throwable) o);
    }
}
