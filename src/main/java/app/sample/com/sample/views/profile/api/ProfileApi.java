/*
 * Retrofit endpoints that load a user's profile details, a community's details, and the feed items
 * of one profile tab.
 */
package app.sample.com.sample.views.profile.api;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.zalvefen.model.entity.UGCProfileAsset;
import com.zalvefen.model.entity.register.UGCCommunityAssets;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ProfileApi {

    @GET("/user/details/{user_id}/")
    Observable<UGCBaseAsset<UGCProfileAsset>> profileInfo(@Path(value = "user_id", encoded = true) String id, @Query("requester_id") String followerId);

    @GET("/community/details/{community_id}/")
    Observable<UGCBaseAsset<UGCCommunityAssets>> communityInfo(@Path(value = "community_id", encoded = true) String id, @Query("requester_id") String followerId);

    @GET
    Observable<UGCBaseAsset<List<UGCFeedAsset>>> getProfileTabFeedItems(@Url String url);
}
