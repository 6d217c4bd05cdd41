/*
 * Declares one Retrofit GET whose full address is passed at call time and whose body arrives
 * parsed as an RelatedFeedResponse Observable.
 */
package app.sample.com.sample.views.detail.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Retrofit endpoint of a video's related feed; the url is the asset's related_url.
 */
public interface RelatedFeedAPI {

    @GET
    Observable<RelatedFeedResponse> getRelatedItems(@Url String url);
}
