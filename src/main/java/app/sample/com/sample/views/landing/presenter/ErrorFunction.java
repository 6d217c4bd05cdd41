/*
 * Turns a failure in the feed page stream into a view callback. It clears the fetching-next-page
 * flag on the shared page info, then sends connectivity failures to showConnectivityError and all
 * other failures to showError.
 */
package app.sample.com.sample.views.landing.presenter;

import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.ralnofen.common.model.entity.model.NoConnectivityException;

import io.reactivex.functions.Function;

final class ErrorFunction implements Function {
    private final FeedLoadPresenter presenter;
    private final MimezaPageInfo pageInfo;

    private ErrorFunction(FeedLoadPresenter presenter, MimezaPageInfo pageInfo) {
        this.presenter = presenter;
        this.pageInfo = pageInfo;
    }

    public static Function create(FeedLoadPresenter presenter, MimezaPageInfo pageInfo) {
        return new ErrorFunction(presenter, pageInfo);
    }

    @Override
    public Object apply(Object error) {
        pageInfo.setFetchingNextPage(false);
        // The cast assumes the stream only delivers Throwable values, which is what onErrorReturn
        // passes.
        Throwable throwable = (Throwable) error;
        if (throwable instanceof NoConnectivityException)
            presenter.view.showConnectivityError(throwable);
        else
            presenter.view.showError(throwable);

        return null;
    }
}
