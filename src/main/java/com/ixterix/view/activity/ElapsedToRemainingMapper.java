/*
 * Stateless singleton RxJava mapper that turns the elapsed-tick count from the resend countdown
 * into seconds remaining.
 */
package com.ixterix.view.activity;

import io.reactivex.functions.Function;

final class ElapsedToRemainingMapper implements Function {
    private static final ElapsedToRemainingMapper instance = new ElapsedToRemainingMapper();

    private ElapsedToRemainingMapper() {}

    public static Function getInstance() {
        return instance;
    }

    // Converts the elapsed ticks into the seconds left
    @Override
    public Object apply(Object elapsedSeconds) {
        // The input must be a Long. Ticks 0 to 59 give 60 down to 1, so 0 is never shown.
        return 60L - (Long) elapsedSeconds;
    }
}
