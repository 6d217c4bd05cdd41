package app.sample.com.sample.helpers;

final class ErrorToObservable implements io.reactivex.b.f {
    /**
     * Holds no state, so one shared instance serves every loader.
     */
    private static final ErrorToObservable INSTANCE = new ErrorToObservable();

    private ErrorToObservable() {

    }

    public static io.reactivex.b.f getInstance(){
        return INSTANCE;
    }

    @Override
    public Object a(Object throwable) {
        return io.reactivex.h.b((Throwable)throwable);
    }
}
