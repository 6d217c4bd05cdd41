/*
 * Retrofit service for search results. Two fixed endpoints send the text as the q query parameter.
 * Two @Url methods request an explicit URL, such as a deeplink or a next-page URL. All four return
 * the same envelope type.
 */
package app.sample.com.sample.views.search.api;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SearchAPI {

    @GET(value = "/search/")
    Observable<UGCBaseAsset<List<UGCFeedAsset>>> getSearchResult(@Query(value = "q") String query);

    @GET(value = "/search/tags")
    Observable<UGCBaseAsset<List<UGCFeedAsset>>> getTagsResult(@Query(value = "q") String query);

    @GET
    Observable<UGCBaseAsset<List<UGCFeedAsset>>> getResult(@Url String nextPageUrl);

    @GET
    Observable<UGCBaseAsset<List<UGCFeedAsset>>> getNextFeedItems(@Url String nextPageUrl);
}
