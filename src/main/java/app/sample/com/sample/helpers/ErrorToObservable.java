/*
 * Stateless shared RxJava function that turns the Throwable it receives back into an Observable
 * that at once emits that same error.
 */
package app.sample.com.sample.helpers;

final class ErrorToObservable implements io.reactivex.functions.Function {
    private static final ErrorToObservable INSTANCE = new ErrorToObservable();

    private ErrorToObservable() {

    }

    public static io.reactivex.functions.Function getInstance(){
        return INSTANCE;
    }

    @Override
    public Object apply(Object throwable) {
        return io.reactivex.Observable.error((Throwable)throwable);
    }
}
