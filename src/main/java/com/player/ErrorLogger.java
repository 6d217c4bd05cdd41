package com.player;

import com.ralnofen.common.helper.common.Logger;

final class ErrorLogger implements io.reactivex.b.e {

    private static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    public static io.reactivex.b.e getInstance() {
        return INSTANCE;
    }

    /**
     * Every error routed here must be a Throwable; any other object fails the cast.
     */
    @Override
    public void a(Object o) {
        Logger.caughtException((Throwable) o);
    }
}
