/*
 * Retrofit endpoints that undo a user or community follow with PUT on the same paths the follow
 * calls POST to.
 */
package app.sample.com.sample.views.profile.api;

import app.sample.com.sample.views.profile.model.entity.CommunityRequestBody;
import app.sample.com.sample.views.profile.model.entity.UnFollowRequestBody;

import com.zalvefen.model.entity.UGCBaseApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface UnFollowAPI {

    @PUT("/follow/")
    Observable<UGCBaseApiResponse> updateProfileUnFollowInfo(@Body UnFollowRequestBody mBody);

    @PUT("/community/follow/")
    Observable<UGCBaseApiResponse> updateCommunityUnFollowInfo(@Body CommunityRequestBody mBody);
}
