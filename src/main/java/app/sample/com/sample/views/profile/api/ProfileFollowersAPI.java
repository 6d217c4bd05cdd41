/*
 * Retrofit endpoints for a user's followers list: the first page is addressed by user id and
 * requester id, and later pages are read from whatever URL the caller passes.
 */
package app.sample.com.sample.views.profile.api;

import app.sample.com.sample.model.entity.UGCProfileFollowersAsset;

import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ProfileFollowersAPI {

    @GET("/followers/{user_id}/")
    Observable<UGCBaseAsset<List<UGCProfileFollowersAsset>>> getInitialProfileFollowersInfo(@Path(value = "user_id", encoded = true) String id, @Query("requester_id") String followerId);

    @GET
    Observable<UGCBaseAsset<List<UGCProfileFollowersAsset>>> getNextProfileFollowersInf(@Url String nextUrl);
}
