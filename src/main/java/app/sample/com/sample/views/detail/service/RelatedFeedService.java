/*
 * Builds one Retrofit proxy for the related-feed endpoint and hands out the request as an
 * Observable whose network call runs on the io scheduler. getInstance creates the single instance
 * lazily under a class lock, and the private constructor creates the proxy once, so all callers
 * share one client. Nothing is requested until the caller subscribes.
 */
package app.sample.com.sample.views.detail.service;

import app.sample.com.sample.views.detail.api.RelatedFeedAPI;
import app.sample.com.sample.views.detail.api.RelatedFeedResponse;

import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.dhutil.helper.retrofit.RestAdapterProvider;
import com.ralnofen.sdk.network.Priority;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the videos related to a video, shown in the detail screen's carousel.
 */
public class RelatedFeedService {

    public static final String TAG = RelatedFeedService.class.getSimpleName();
    private static RelatedFeedService instance;
    private RelatedFeedAPI relatedFeedApi;

    private RelatedFeedService() {
        // The client comes from RestAdapterProvider at normal priority and is shared by every
        // later fetch.
        relatedFeedApi = RestAdapterProvider.getRestAdapter(Priority.PRIORITY_NORMAL, null).create(RelatedFeedAPI.class);
    }

    public static RelatedFeedService getInstance() {
        if (instance == null) {
            synchronized (RelatedFeedService.class) {
                if (instance == null) {
                    instance = new RelatedFeedService();
                }
            }
        }
        return instance;
    }

    /**
     * Requests the related feed at the asset's related url on the io scheduler.
     */
    public Observable<RelatedFeedResponse> fetchRelatedItems(String url) {
        Logger.d(TAG, "fetching related items from url :: " + url);
        // subscribeOn only moves the request off the caller's thread; results are also delivered
        // on an io thread unless the caller adds its own observeOn.
        return relatedFeedApi.getRelatedItems(url).subscribeOn(Schedulers.io());
    }
}
