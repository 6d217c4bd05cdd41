package app.sample.com.sample.views.profile.api;

import app.sample.com.sample.views.profile.model.entity.CommunityRequestBody;
import app.sample.com.sample.views.profile.model.entity.FollowRequestBody;

import com.zalvefen.model.entity.UGCBaseApiResponse;

import io.reactivex.h;

import retrofit2.b.a;
import retrofit2.b.o;

/**
 * Follow calls for users and communities. UnFollowAPI uses the same two paths with a different
 * method annotation.
 */
public interface FollowAPI {

    @o(a = "/follow/")
    h<UGCBaseApiResponse> updateProfileFollowInfo(@a FollowRequestBody mBody);

    @o(a = "/community/follow/")
    h<UGCBaseApiResponse> updateCommunnityFollowInfo(@a CommunityRequestBody mBody);


}
