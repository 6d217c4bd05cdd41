/*
 * Declares the Retrofit endpoints for the content feed, each returning an RxJava Observable of a
 * UGCBaseAsset wrapper. Fixed paths resolve against the client's base URL, while the @Url methods
 * take a complete URL, so paging can follow any next-page address the server supplies.
 */
package app.sample.com.sample.views.landing.api;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface FeedApi {

    @GET(value = "/content/")
    Observable<UGCBaseAsset<List<UGCFeedAsset>>> getInitialFeed();

    /**
     * The id fills the {content_id} path segment, which Retrofit URL-encodes by default.
     */
    @GET(value = "/share/content/{content_id}")
    Observable<UGCBaseAsset<UGCFeedAsset>> getInitialSharedFeedItem(
            @Path(value = "content_id") String contentId);

    @GET
    Observable<UGCBaseAsset<List<UGCFeedAsset>>> getInitialFeedFromUrl(@Url
                                                                 String url);

    @GET
    Observable<UGCBaseAsset<List<UGCFeedAsset>>> getNextFeedItems(@Url String nextPageUrl);

    @GET(value = "/content/delete/{content_id}")
    Observable<UGCBaseAsset> deleteFeedItem(@Path(value = "content_id") String contentId);
}
