/*
 * Error consumer for the initial followers load. It clears the fetching-next-page flag before
 * notifying the view, then sends NoConnectivityException to onNoConnectivityError and any other
 * Throwable to onError. It reads the presenter's package-private view field, so it has to stay in
 * the presenter's package.
 */
package app.sample.com.sample.views.profile.presenter;

import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.ralnofen.common.model.entity.model.NoConnectivityException;

import io.reactivex.functions.Consumer;

final class FollowersErrorHandler implements Consumer {

    private final ProfileFollowersPresenter presenter;

    private final MimezaPageInfo info;

    private FollowersErrorHandler(ProfileFollowersPresenter presenter, MimezaPageInfo info) {
        this.presenter = presenter;
        this.info = info;
    }

    public static Consumer create(ProfileFollowersPresenter presenter, MimezaPageInfo pageInfo) {
        return new FollowersErrorHandler(presenter, pageInfo);
    }

    @Override
    public void accept(Object o) {
        // doOnError always passes a Throwable, so this cast holds despite the raw Consumer type.
        Throwable error = (Throwable) o;
        info.setFetchingNextPage(false);
        if (error instanceof NoConnectivityException) {
            presenter.view.onNoConnectivityError(error);
        } else {
            presenter.view.onError(error);
        }
    }
}
