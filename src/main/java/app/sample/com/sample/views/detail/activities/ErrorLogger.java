package app.sample.com.sample.views.detail.activities;

final class ErrorLogger implements io.reactivex.b.e {
    private final UGCDetailActivity activity;

    private ErrorLogger(UGCDetailActivity activity) {
        this.activity = activity;
    }

    public static io.reactivex.b.e of(UGCDetailActivity activity) {
        return new ErrorLogger(activity);
    }

    @Override
    public final void a(Object obj) {
        this.activity.handleError((Throwable) obj);
    }
}
