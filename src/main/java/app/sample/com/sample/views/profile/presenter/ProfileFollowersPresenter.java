/*
 * Loads a profile's followers page by page for the paging listener. loadNextPage chooses between
 * an initial fetch keyed by a content id and later fetches driven by the next-page URL. Both paths
 * flatMap the response through a mapper that stores the next URL in the shared MimezaPageInfo.
 * They then report errors through a handler that clears the fetching flag and calls the
 * FollowersView, and they complete empty instead of failing.
 */
package app.sample.com.sample.views.profile.presenter;

import app.sample.com.sample.listener.PageLoader;
import app.sample.com.sample.model.entity.UGCProfileFollowersAsset;
import app.sample.com.sample.views.profile.contract.FollowersView;
import app.sample.com.sample.views.profile.follow.ProfileFollowersService;

import com.zalvefen.base.BaseHolder;
import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.zalvefen.utils.UrlUtils;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.ApiServiceException;

import java.util.List;

import io.reactivex.Observable;

/**
 * Profile follow presenter to fetch follow from server
 */
public class ProfileFollowersPresenter extends BaseHolder implements PageLoader<List<UGCProfileFollowersAsset>> {

    public static final String TAG = ProfileFollowersPresenter.class.getSimpleName();
    /**
     * Package-private so that the error handlers in this package can call it.
     */
    final FollowersView view;

    private ProfileFollowersService repository;

    public ProfileFollowersPresenter(FollowersView view) {
        this.view = view;
        this.repository = new ProfileFollowersService();
    }

    public void onDestroy() {

    }

    /**
     * The service call runs on the io scheduler, and results and errors are delivered on the
     * Android main thread. Errors go to FollowersErrorHandler and are then replaced by an empty
     * completion, so subscribers see no onError.
     */
    private Observable<List<UGCProfileFollowersAsset>> loadInitialFollowers(MimezaPageInfo info) {
        if (repository == null) {
            // Thrown at call time rather than emitted, so the ApiServiceException reaches the
            // caller of loadNextPage directly.
            throw new ApiServiceException();
        }
        Logger.d(TAG, "fetching initial profile followers info ...... ");
        return repository.getInitialFollowers(info.getNextPageInfo().getContentId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(FollowersInitialMapper.create(info))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(FollowersErrorHandler.create(this, info))
                .onErrorResumeNext(Observable.empty());
    }

    /**
     * The fetching flag is cleared here only by the error handler; the mapper does not change it.
     */
    private Observable<List<UGCProfileFollowersAsset>> loadNextFollowersPage(MimezaPageInfo info) {
        if (repository == null) {
            throw new ApiServiceException();
        }
        // The service takes only the relative path of the next page URL that the last response
        // supplied.
        // The last page has no next URL; nothing more is loaded.
        if (AndroidUtils.isEmpty(info.getNextPageInfo().getNextPageUrl())) {
            return Observable.empty();
        }
        String formattedFollowersUrl = UrlUtils
                .getRelativePath(info.getNextPageInfo().getNextPageUrl());
        Logger.d(TAG, "fetching next page.... ");
        Logger.d(TAG, "formatted url path ::: " + formattedFollowersUrl);
        // Unlike the initial load, this call passes no subscribeOn(Schedulers.io()) step before the
        // mapper.
        return repository.getNextFollowers(formattedFollowersUrl)
                .flatMap(FollowersNextPageMapper.create(info))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(FollowersNextErrorHandler.create(this, info))
                .onErrorResumeNext(Observable.empty());
    }

    @Override
    public Observable<List<UGCProfileFollowersAsset>> loadNextPage(MimezaPageInfo info) {
        // A non-empty content id selects the initial load; for example, content id "42" calls
        // getInitialFollowers("42"). An empty content id follows the stored next URL. Both mappers
        // rebuild the next page info, so later calls branch on the content id that the rebuilt
        // object reports.
        return AndroidUtils.isEmpty(info.getNextPageInfo().getContentId()) ?
                loadNextFollowersPage(info) : loadInitialFollowers(info);
    }

    @Override
    public void onLoadMore() {

    }

    public void release() {

    }
}
