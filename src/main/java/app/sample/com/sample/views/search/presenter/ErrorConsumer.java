/*
 * Reports a failed next-page request to the presenter's view. Connectivity failures go to
 * showConnectivityError and any other error goes to showError. Either way, the page info passed in
 * is then marked as not fetching. SearchPresenter.fetchNextPage attaches it with doOnError.
 */
package app.sample.com.sample.views.search.presenter;

import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.ralnofen.common.model.entity.model.NoConnectivityException;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {
    private final SearchPresenter presenter;
    private final MimezaPageInfo info;

    private ErrorConsumer(SearchPresenter presenter, MimezaPageInfo info) {
        this.presenter = presenter;
        this.info = info;
    }

    public static Consumer of(SearchPresenter presenter, MimezaPageInfo info) {
        return new ErrorConsumer(presenter, info);
    }

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable)o;
        // NoConnectivityException is checked first so it gets its own view message rather than the
        // generic error.
        if(throwable instanceof NoConnectivityException) {
            presenter.listener.showConnectivityError(throwable);
        } else {
            presenter.listener.showError(throwable);
        }

        info.setFetchingNextPage(false);
    }
}
