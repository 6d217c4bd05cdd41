package app.sample.com.sample.views.detail.activities;

final class ErrorConsumer implements io.reactivex.b.e {
    private static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    public static io.reactivex.b.e getInstance() {
        return INSTANCE;
    }

    @Override
    public final void a(Object obj) {
        UGCDetailActivity.onAssetLoadError((Throwable) obj);
    }
}
