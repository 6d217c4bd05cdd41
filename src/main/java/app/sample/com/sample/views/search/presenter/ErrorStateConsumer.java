/*
 * Reports a failed first-page search to the view, split into connectivity and other errors. It
 * then clears the fetching flag on the presenter's own pageInfo field, not on a passed-in info.
 * SearchPresenter.handleResult attaches it with doOnError.
 */
package app.sample.com.sample.views.search.presenter;

import com.ralnofen.common.model.entity.model.NoConnectivityException;

import io.reactivex.functions.Consumer;

final class ErrorStateConsumer implements Consumer {
    private final SearchPresenter presenter;

    private ErrorStateConsumer(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static Consumer of(SearchPresenter presenter) {
        return new ErrorStateConsumer(presenter);
    }

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable)o;
        if(throwable instanceof NoConnectivityException) {
            presenter.listener.showConnectivityError(throwable);
        } else {
            presenter.listener.showError(throwable);
        }

        presenter.pageInfo.setFetchingNextPage(false);
    }
}
