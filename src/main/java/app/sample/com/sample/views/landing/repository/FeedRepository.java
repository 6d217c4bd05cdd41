/*
 * Wraps a FeedApi built by a REST adapter so that feed calls go through one place. Each public
 * method logs its argument and returns the API's Observable unchanged. The constructor builds the
 * API at once through initApi, so every method can rely on feedApi being set. Calling initApi
 * again replaces it with a new instance.
 */
package app.sample.com.sample.views.landing.repository;

import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.landing.api.FeedApi;

import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.UGCBaseAsset;
import com.ralnofen.dhutil.helper.retrofit.RestAdapterProvider;
import com.ralnofen.sdk.network.Priority;

import io.reactivex.Observable;

import java.util.List;

public class FeedRepository {
    public static final String TAG = FeedRepository.class.getSimpleName();

    private FeedApi feedApi;

    public FeedRepository() {
        initApi();
    }

    public void initApi() {
        // Requests normal network priority; the second argument is passed as null.
        feedApi = RestAdapterProvider.getRestAdapter(Priority.PRIORITY_NORMAL, null).create(FeedApi.class);
    }

    public Observable<UGCBaseAsset<UGCFeedAsset>> fetchSharedItem(String contentId) {
        Logger.d(TAG, "fetching shared feed item details with contentId :: " + contentId);
        return feedApi.getInitialSharedFeedItem(contentId);
    }

    public Observable<UGCBaseAsset<List<UGCFeedAsset>>> fetchNextPage(String endPoint) {
        Logger.d(TAG, "fetching feed items from url ::   " + endPoint);
        return feedApi.getNextFeedItems(endPoint);
    }

    /**
     * FeedLoadPresenter uses this for every page, not only the first, because it passes whatever
     * next-page URL is current.
     */
    public Observable<UGCBaseAsset<List<UGCFeedAsset>>> fetchInitialPage(String endPoint) {
        Logger.d(TAG, "fetching initial feed items from url :: " + endPoint);
        return feedApi.getInitialFeedFromUrl(endPoint);
    }

    public Observable<UGCBaseAsset> deleteItem(String id){
        Logger.d(TAG,"deleting feed item with id :: " +id);
        return feedApi.deleteFeedItem(id);
    }
}
