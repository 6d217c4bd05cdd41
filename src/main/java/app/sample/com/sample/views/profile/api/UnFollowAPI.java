package app.sample.com.sample.views.profile.api;

import app.sample.com.sample.views.profile.model.entity.CommunityRequestBody;
import app.sample.com.sample.views.profile.model.entity.UnFollowRequestBody;

import com.zalvefen.model.entity.UGCBaseApiResponse;

import io.reactivex.h;

import retrofit2.b.a;
import retrofit2.b.p;

/**
 * Same paths as FollowAPI, and the community body type is shared, so only the method annotation
 * tells unfollow from follow.
 */
public interface UnFollowAPI {

    @p(a = "/follow/")
    h<UGCBaseApiResponse> updateProfileUnFollowInfo(@a UnFollowRequestBody mBody);

    @p(a = "/community/follow/")
    h<UGCBaseApiResponse> updateCommunityUnFollowInfo(@a CommunityRequestBody mBody);
}
