/*
 * Wraps the follow endpoints. The constructor builds a FollowAPI client through
 * RestAdapterProvider at normal priority. Each method forwards its request body and returns the
 * API's Observable untouched, with no scheduler or error mapping added, so subscribers choose the
 * thread and handle failures themselves.
 */
package app.sample.com.sample.views.profile.follow;

import app.sample.com.sample.views.profile.api.FollowAPI;
import app.sample.com.sample.views.profile.model.entity.CommunityRequestBody;
import app.sample.com.sample.views.profile.model.entity.FollowRequestBody;

import com.zalvefen.model.entity.UGCBaseApiResponse;
import com.ralnofen.dhutil.helper.retrofit.RestAdapterProvider;
import com.ralnofen.sdk.network.Priority;

import io.reactivex.Observable;

/**
 * Service which manages the  follow action
 */
public class FollowService {

    public static final String TAG = FollowService.class.getSimpleName();
    private FollowAPI followApi;

    public FollowService() {
        initApi();
    }

    public void initApi() {
        // Because initApi is public, calling it again replaces followApi with a newly created
        // client.
        followApi = RestAdapterProvider.getRestAdapter(Priority.PRIORITY_NORMAL, null).create(FollowAPI.class);
    }

    /**
     * follow the profile
     * @param followRequestBody request body of the followapi
     */
    public Observable<UGCBaseApiResponse> updateProfileFollow(FollowRequestBody followRequestBody) {
        return followApi.updateProfileFollowInfo(followRequestBody);
    }

    /**
     * Service to follow the community
     */
    public Observable<UGCBaseApiResponse> updateCommunityFollow(CommunityRequestBody communityRequestBody) {
       return followApi.updateCommunnityFollowInfo(communityRequestBody);
    }
}
