/*
 * Retrofit endpoints for the accounts a user follows: the first page is addressed by user id and
 * requester id, and later pages come from a URL the caller passes.
 */
package app.sample.com.sample.views.profile.api;

import app.sample.com.sample.model.entity.UGCProfileFollowingAsset;

import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ProfileFollowingAPI {

    @GET("/followings/{user_id}/")
    Observable<UGCBaseAsset<List<UGCProfileFollowingAsset>>> getInitialProfileFollowingInfo(@Path(value = "user_id", encoded = true) String id, @Query("requester_id") String followingId);

    @GET
    Observable<UGCBaseAsset<List<UGCProfileFollowingAsset>>> getNextProfileFollowingInfo(@Url String nextUrl);
}
