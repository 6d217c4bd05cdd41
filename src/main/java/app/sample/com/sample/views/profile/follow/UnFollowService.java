/*
 * Wraps the unfollow endpoints. The constructor builds an UnFollowAPI client through
 * RestAdapterProvider at normal priority. Each method forwards its request body and returns the
 * API Observable as is, leaving threading and error handling to the subscriber, as
 * ProfileFollowerViewHolder does.
 */
package app.sample.com.sample.views.profile.follow;

import app.sample.com.sample.views.profile.api.UnFollowAPI;
import app.sample.com.sample.views.profile.model.entity.CommunityRequestBody;
import app.sample.com.sample.views.profile.model.entity.UnFollowRequestBody;

import com.zalvefen.model.entity.UGCBaseApiResponse;
import com.ralnofen.dhutil.helper.retrofit.RestAdapterProvider;
import com.ralnofen.sdk.network.Priority;

import io.reactivex.Observable;

/**
 * This class shall execute all rest calls for the UnFollow action .
 */
public class UnFollowService {

    public static final String TAG = UnFollowService.class.getSimpleName();
    private UnFollowAPI unFollowApi;

    public UnFollowService() {
        initApi();
    }

    /**
     * Network layer initialisation.
     */
    public void initApi() {
        unFollowApi = RestAdapterProvider.getRestAdapter(Priority.PRIORITY_NORMAL, null).create(UnFollowAPI.class);
    }

    public Observable<UGCBaseApiResponse> updateProfileUnFollow(UnFollowRequestBody unFollowRequestBody){
        // ProfileFollowerViewHolder builds this body from the signed-in user's id and the
        // follower's uuid.
        return unFollowApi.updateProfileUnFollowInfo(unFollowRequestBody);
    }

    /**
     * Service to unfollow the community
     */
    public Observable<UGCBaseApiResponse> updateCommunityUnFollow(CommunityRequestBody communityRequestBody){
        return unFollowApi.updateCommunityUnFollowInfo(communityRequestBody);
    }
}
