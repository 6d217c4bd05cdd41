package app.sample.com.sample.views.landing.presenter;

import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.listener.PageLoader;
import app.sample.com.sample.views.landing.contract.FeedView;
import app.sample.com.sample.views.landing.repository.FeedRepository;

import com.zalvefen.model.entity.PageType;
import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.holder.MarkerHolder;
import com.ralnofen.common.model.ApiServiceException;

import io.reactivex.Observable;

import java.util.List;

/**
 * Loads feed pages for one PageType. The MimezaPageInfo passed in is changed by NextPageFunction
 * after each page, so the next loadPage call follows the next-page URL.
 */
public final class FeedLoadPresenter extends MarkerHolder implements PageLoader<List<UGCFeedAsset>> {
    public static final String TAG = FeedLoadPresenter.class.getSimpleName();
    final FeedView view;
    /**
     * Stays -1 until the first page succeeds. After that it holds the page number of the last page
     * received.
     */
    int lastPageIndex = -1;
    PageType pageType;

    private FeedRepository repository;

    public FeedLoadPresenter(FeedView view, PageType pageType) {
        this.view = view;
        repository = new FeedRepository();
        this.pageType = pageType;
    }

    /**
     * Throws instead of returning an empty result when the repository is null. It returns Observable.empty()
     * without making a request when the current page URL is empty, which is how the last page ends
     * paging.
     */
    private Observable<List<UGCFeedAsset>> fetchPage(MimezaPageInfo pageInfo) {
        if (repository == null) {
            throw new ApiServiceException();
        }
        if (AndroidUtils.isEmpty(pageInfo.getNextPageInfo().getNextPageUrl())) {
            return Observable.empty();
        }
        // NextPageFunction moves pageInfo to the next URL and unwraps the data list. ErrorFunction
        // clears the loading flag and reports the error to the view.
        return repository
                .fetchInitialPage(pageInfo.getNextPageInfo().getNextPageUrl())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMapIterable(NextPageFunction.create(this, pageInfo))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorReturn(ErrorFunction.create(this, pageInfo))
                .toList()
                .toObservable();
    }

    @Override
    public Observable<List<UGCFeedAsset>> loadNextPage(MimezaPageInfo pageInfo) {
        return fetchPage(pageInfo);
    }

    @Override
    public void onLoadMore() {
        // Progress is shown only while the view's context is valid, so a detached view is told to
        // hide it.
        if(!AndroidUtils.isValidContext(view.getContext())){
            view.showProgress(false);
        } else {
            view.showProgress(true);
        }
    }
}
