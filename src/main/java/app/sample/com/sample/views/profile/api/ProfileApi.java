package app.sample.com.sample.views.profile.api;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.zalvefen.model.entity.UGCProfileAsset;
import com.zalvefen.model.entity.register.UGCCommunityAssets;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.h;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.s;
import retrofit2.b.t;
import retrofit2.b.x;

/**
 * Both detail lookups send the viewer's id as the requester_id query parameter next to the path
 * id.
 */
public interface ProfileApi {

    @f(a = "/user/details/{user_id}/")
    h<UGCBaseAsset<UGCProfileAsset>> profileInfo(@s(a = "user_id", b = true) String id, @t(a = "requester_id") String followerId);

    @f(a = "/community/details/{community_id}/")
    h<UGCBaseAsset<UGCCommunityAssets>> communityInfo(@s(a = "community_id", b = true) String id, @t(a = "requester_id") String followerId);

    /**
     * This request declares no path of its own, so the whole address depends on the url argument.
     */
    @f
    h<UGCBaseAsset<List<UGCFeedAsset>>> getProfileTabFeedItems(@x String url);
}
