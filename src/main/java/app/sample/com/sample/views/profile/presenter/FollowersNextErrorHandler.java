/*
 * Error consumer for follower pages after the first, with the same steps as FollowersErrorHandler:
 * clear the fetching flag, then call onNoConnectivityError or onError. The presenter attaches it
 * after observeOn(mainThread()), so it runs on the Android main thread.
 */
package app.sample.com.sample.views.profile.presenter;

import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.ralnofen.common.model.entity.model.NoConnectivityException;

import io.reactivex.functions.Consumer;

final class FollowersNextErrorHandler implements Consumer {

    private final ProfileFollowersPresenter presenter;

    private final MimezaPageInfo info;

    private FollowersNextErrorHandler(ProfileFollowersPresenter presenter, MimezaPageInfo info) {
        this.presenter = presenter;
        this.info = info;
    }

    public static Consumer create(ProfileFollowersPresenter presenter, MimezaPageInfo pageInfo) {
        return new FollowersNextErrorHandler(presenter, pageInfo);
    }

    @Override
    public void accept(Object o) {
        // doOnError only delivers Throwables, so the cast from the raw Consumer argument holds.
        Throwable error = (Throwable) o;
        info.setFetchingNextPage(false);
        if (error instanceof NoConnectivityException) {
            presenter.view.onNoConnectivityError(error);
        } else {
            presenter.view.onError(error);
        }
    }
}
