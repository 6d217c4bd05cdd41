/*
 * Error consumer for the profile feed chain. It sends connectivity failures to the view's
 * showConnectivityError and every other Throwable to showError, then clears the page info's
 * fetching-next-page flag.
 */
package app.sample.com.sample.views.profile.presenter;

import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.ralnofen.common.model.entity.model.NoConnectivityException;

import io.reactivex.functions.Consumer;

final class FeedErrorHandler implements Consumer {

    private final ProfileFeedPresenter presenter;

    private final MimezaPageInfo info;

    private FeedErrorHandler(ProfileFeedPresenter presenter, MimezaPageInfo info) {
        this.presenter = presenter;
        this.info = info;
    }

    public static Consumer create(ProfileFeedPresenter presenter, MimezaPageInfo pageInfo) {
        return new FeedErrorHandler(presenter, pageInfo);
    }

    @Override
    public void accept(Object o) {
        // The raw Consumer type forces this cast; doOnError always supplies a Throwable, so it
        // holds.
        Throwable error = (Throwable) o;
        if (error instanceof NoConnectivityException) {
            presenter.view.showConnectivityError(error);
        } else {
            presenter.view.showError(error);
        }
        // This runs after the view call, while the followers and following handlers clear the flag
        // first.
        info.setFetchingNextPage(false);
    }
}
