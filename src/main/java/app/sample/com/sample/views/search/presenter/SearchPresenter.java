/*
 * Loads search result pages for a feed view. loadNextPage is the entry point: while the stored
 * next-page logic is QUERY it runs a deeplink, tag or text search through SearchRepository. Every
 * successful response rewrites the next-page info with URL logic, so later calls follow the
 * server's nextPageUrl. Both paths flatten the response into items and switch to the main thread.
 * Errors are reported through the error consumer classes and then swallowed, so each call emits
 * one list, possibly empty.
 */
package app.sample.com.sample.views.search.presenter;

import app.sample.com.sample.listener.PageLoader;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.landing.contract.FeedView;
import app.sample.com.sample.views.search.repository.SearchRepository;

import com.zalvefen.model.entity.PageType;
import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.zalvefen.model.entity.pageinfo.CurrentPageInfo;
import com.zalvefen.utils.UrlUtils;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.holder.MarkerHolder;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class SearchPresenter extends MarkerHolder implements PageLoader<List<UGCFeedAsset>> {

    public static final String TAG = SearchPresenter.class.getSimpleName();

    private int pageIndex = 0;

    /**
     * Shared with ErrorStateConsumer, which clears its fetching flag when a first-page search
     * fails.
     */
    MimezaPageInfo pageInfo;

    PageType pageType;

    /**
     * Package-private so the consumer and mapper classes in this package can reach the view and
     * page type.
     */
    final FeedView listener;
    private SearchRepository repository;

    public SearchPresenter(MimezaPageInfo pageInfo, FeedView listener, PageType pageType) {
        repository = new SearchRepository();
        this.pageInfo = pageInfo;
        this.pageType = pageType;
        this.listener = listener;
    }

    /**
     * Nothing to set up: the first page is loaded when the paginator subscribes.
     */
    public void start() {

    }

    public void clear() {

    }

    /**
     * Builds the mapper for first-page searches. It stores the response's page number, size and
     * nextPageUrl with URL logic under PageType.SEARCH, and returns a read-only view of the data
     * list.
     */
    private Function<UGCBaseAsset<List<UGCFeedAsset>>, List<UGCFeedAsset>> createNextPageMapper(MimezaPageInfo info) {
        return new Function<UGCBaseAsset<List<UGCFeedAsset>>, List<UGCFeedAsset>>() {
            @Override
            public List<UGCFeedAsset> apply(UGCBaseAsset<List<UGCFeedAsset>> ugcFeedAssets) {

               CurrentPageInfo nextPageInfo = (new CurrentPageInfo.CurrentPageInfoBuilder(PageType.SEARCH)).setNextPageLogic(MimezaPageInfo.END_POINT_TYPE.URL)
                        .setPageNumber(ugcFeedAssets.getMetadata().getPageInfo().getPageNumber()).setPageSize(ugcFeedAssets.getMetadata().getPageInfo().getPageSize())
                        .setNextPageUrl(ugcFeedAssets.getMetadata().getNextPageUrl()).build();
                info.setNextPageInfo(nextPageInfo);
                return Collections.unmodifiableList(ugcFeedAssets.getData());
            }
        };
    }

    private Observable<UGCBaseAsset<List<UGCFeedAsset>>> fetchResult(String deeplink) {
        return repository.fetchResults(deeplink);
    }

    private Observable<UGCBaseAsset<List<UGCFeedAsset>>> fetchSearch(String key) {
        return repository.search(key);
    }

    private Observable<UGCBaseAsset<List<UGCFeedAsset>>> fetchTags(String key) {
        return repository.searchTags(key);
    }

    /**
     * Follows the stored next-page URL reduced to its relative path by UrlUtils. NextPageMapper
     * records the following page, and ErrorConsumer reports failures and clears the fetching flag
     * on the same info. After onErrorResumeNext, toList emits whatever items arrived before any
     * error.
     */
    private Observable<List<UGCFeedAsset>> fetchNextPage(MimezaPageInfo info) {
        String url = info.getNextPageInfo().getNextPageUrl();
        String formattedURL = UrlUtils.getRelativePath(url);
        Logger.debug(TAG, "fetching next page.... ");
        Logger.debug(TAG, "formatted url path ::: "+formattedURL);
        return repository.nextFeedItems(formattedURL)
                .flatMapIterable(NextPageMapper.of(this, info))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(ErrorConsumer.of(this, info))
                .onErrorResumeNext(Observable.empty())
                .toList()
                .toObservable();

    }

    @Override
    public Observable<List<UGCFeedAsset>> loadNextPage(MimezaPageInfo info) {
        Observable<List<UGCFeedAsset>> result;
        // QUERY logic means no server next-page URL is known yet, so the first page comes from the
        // stored search fields.
        if (info.getNextPageInfo().getNextPageLogic().equals(MimezaPageInfo.END_POINT_TYPE.QUERY)) {

            Logger.debug(TAG, "end point type :: "+"QUERY");
            String results = info.getSearchDeeplink();
            String type = info.getSearchType();
            String query = info.getSearchQuery();

            // A non-empty deeplink takes precedence over the type and query. A type of exactly
            // "tags" selects the tag search, and anything else, including an empty type, selects
            // the text search.
            if (!AndroidUtils.isEmpty(results)) {
                result = handleResult(fetchResult(results), info);
            } else if (!AndroidUtils.isEmpty(type) && type.equals("tags")) {
                result = handleResult(fetchTags(query), info);
            } else {
                result = handleResult(fetchSearch(query), info);
            }
        } else {
            Logger.debug(TAG, "end point type :: "+"URL");
            result = fetchNextPage(info);
        }
        return result;
    }

    /**
     * The request runs on the io scheduler and the items are delivered on the main thread. If an
     * error occurs, ErrorStateConsumer reports it, the stream completes empty, and toList still
     * emits a single list rather than an error.
     */
    private Observable<List<UGCFeedAsset>> handleResult(Observable<UGCBaseAsset<List<UGCFeedAsset>>> result, MimezaPageInfo info) {
        return result
                .subscribeOn(Schedulers.io())
                .flatMapIterable(createNextPageMapper(info))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(ErrorStateConsumer.of(this))
                .onErrorResumeNext(Observable.empty())
                .toList()
                .toObservable();
    }

    /**
     * Only turns on the view's progress indicator; the fetch itself happens through loadNextPage.
     */
    @Override
    public void onLoadMore() {
        listener.showProgress(true);
    }

}
