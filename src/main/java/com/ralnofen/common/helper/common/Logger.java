/*
 * Static logging facade over android.util.Log, with many alias names that all route to a few core
 * methods. Debug, verbose and info output check CommonConfig.getInstance on every call, so they
 * follow the configuration at the time of logging. Error output and caught exceptions skip that
 * check. A null tag falls back to the default tag.
 */
package com.ralnofen.common.helper.common;

import android.util.Log;

import com.ralnofen.common.helper.config.CommonConfig;

/**
 * Logging front for the app. Debug, info and verbose lines are written only while logging is
 * enabled in the common configuration; errors and caught exceptions are always written.
 */
public class Logger {

    /**
     * Used for caught exceptions and whenever a caller passes a null tag.
     */
    private static final String DEFAULT_TAG = "Mimeza";

    /**
     * @return true when the common configuration enables logging; false before it is built
     */
    public static boolean isDebug() {
        // Looked up on each call rather than cached, so logging switches on as soon as the
        // configuration is built.
        CommonConfig config = CommonConfig.getInstance();
        return config != null && config.isLoggingEnabled();
    }

    /**
     * This and the next two methods are aliases of isDebug with identical results.
     */
    public static boolean isEnabled() {
        return isDebug();
    }

    public static boolean isLoggingEnabled() {
        return isDebug();
    }

    public static boolean loggerEnabled() {
        return isDebug();
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void log(Throwable throwable) {
        caughtException(throwable);
    }

    public static void d(String tag, String message) {
        if (isDebug()) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.d(tag(tag), String.valueOf(message));
        }
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void v(String tag, String message) {
        if (isDebug()) {
            Log.v(tag(tag), String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        if (isDebug()) {
            Log.i(tag(tag), String.valueOf(message));
        }
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    public static void e(String tag, String message) {
        // Not gated by isDebug, so it writes even while logging is disabled in the configuration.
        Log.e(tag(tag), String.valueOf(message));
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void error(Throwable throwable) {
        caughtException(throwable);
    }

    public static void logError(String tag, String message) {
        e(tag, message);
    }

    public static void logException(Throwable throwable) {
        caughtException(throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        // Writes the stack trace under the caller's tag; also not gated by isDebug.
        Log.e(tag(tag), String.valueOf(message), throwable);
    }

    /**
     * Records an exception that was caught and handled by the caller.
     */
    public static void caughtException(Throwable throwable) {
        if (throwable != null) {
            // A null throwable writes nothing.
            Log.e(DEFAULT_TAG, "Caught exception", throwable);
        }
    }

    private static String tag(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }
}
