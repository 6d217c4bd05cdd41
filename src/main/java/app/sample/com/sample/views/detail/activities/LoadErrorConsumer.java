package app.sample.com.sample.views.detail.activities;

final class LoadErrorConsumer implements io.reactivex.b.e {
    private static final LoadErrorConsumer INSTANCE = new LoadErrorConsumer();

    private LoadErrorConsumer() {
    }

    public static io.reactivex.b.e getInstance() {
        return INSTANCE;
    }

    @Override
    public final void a(Object obj) {
        UGCDetailActivity.onListError((Throwable) obj);
    }
}
