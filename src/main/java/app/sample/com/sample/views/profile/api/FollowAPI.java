/*
 * Retrofit endpoints that POST a follow request for a user or a community; each returns an
 * Observable of the base API response.
 */
package app.sample.com.sample.views.profile.api;

import app.sample.com.sample.views.profile.model.entity.CommunityRequestBody;
import app.sample.com.sample.views.profile.model.entity.FollowRequestBody;

import com.zalvefen.model.entity.UGCBaseApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FollowAPI {

    @POST("/follow/")
    Observable<UGCBaseApiResponse> updateProfileFollowInfo(@Body FollowRequestBody mBody);

    @POST("/community/follow/")
    Observable<UGCBaseApiResponse> updateCommunnityFollowInfo(@Body CommunityRequestBody mBody);


}
