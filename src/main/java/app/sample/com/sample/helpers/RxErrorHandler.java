/*
 * A Consumer of Throwables for RxJava that logs every error, then hands some of them to the
 * current thread's uncaught exception handler when built with crashOnUndeliverable. Network,
 * interruption and cache-miss errors stop after the log, and every other error crashes only when
 * the flag is set.
 */
package app.sample.com.sample.helpers;

import java.io.IOException;
import java.net.SocketException;

import com.ralnofen.common.helper.common.Logger;

import io.reactivex.functions.Consumer;

public class RxErrorHandler implements Consumer<Throwable> {
    private final boolean crashOnUndeliverable;


    public RxErrorHandler(boolean crashOnUndeliverable) {
        this.crashOnUndeliverable = crashOnUndeliverable;
    }

    @Override
    public void accept(Throwable throwable) {
        Logger.caughtException(throwable);
        // The cache check compares the exact message text, so any other wording is not ignored.
        if (throwable instanceof IOException || throwable instanceof SocketException
                || throwable instanceof InterruptedException || "Not found in cache".equals(throwable.getMessage())) {
            // Network, interruption and cache-miss errors are ignored.
            return;
        }
        if (throwable instanceof NullPointerException
                || throwable instanceof IllegalArgumentException) {
            if (crashOnUndeliverable) {
                Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), throwable);
            }
            return;
        }
        // This ends the same way as the branch above; only the types that fall past both branches
        // get the extra info log.
        if (throwable instanceof IllegalStateException) {
            if (crashOnUndeliverable) {
                Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), throwable);
            }
            return;
        }
        Logger.i("RalnoFenDefaultErrorHandlerRx" , "Undeliverable exception received");
        if (crashOnUndeliverable) {
            Thread.currentThread().getUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
