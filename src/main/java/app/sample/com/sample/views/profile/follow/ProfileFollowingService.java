/*
 * Fetches the accounts a profile follows, in pages, through a ProfileFollowingAPI client created
 * once in the constructor at normal priority. The first page needs the profile's uuid plus the
 * signed-in user's id. Later pages need only the cursor string the caller supplies, which this
 * class does not keep. Both return the API Observable unchanged.
 */
package app.sample.com.sample.views.profile.follow;

import app.sample.com.sample.model.entity.UGCProfileFollowingAsset;
import app.sample.com.sample.views.profile.api.ProfileFollowingAPI;

import com.zalvefen.utils.SsoUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.UGCBaseAsset;
import com.ralnofen.dhutil.helper.retrofit.RestAdapterProvider;
import com.ralnofen.sdk.network.Priority;

import io.reactivex.Observable;

import java.util.List;

/**
 * To service the profile following API call.
 */
public class ProfileFollowingService {

    private static final String TAG = ProfileFollowingService.class.getSimpleName();
    private ProfileFollowingAPI profileFollowingApi;

    public ProfileFollowingService() {
        initApi();
    }

    /**
     * Network layer initialisation.
     */
    private void initApi() {
        // Because initApi is private, a caller cannot rebuild the client after construction.
        profileFollowingApi = RestAdapterProvider.getRestAdapter(Priority.PRIORITY_NORMAL, null).create
                (ProfileFollowingAPI.class);
    }

    /**
     * for the first api calls.
     */
    public Observable<UGCBaseAsset<List<UGCProfileFollowingAsset>>> getInitialFollowing(
            String userUuid) {
        Logger.debug(TAG, "fetching initial feed items.... ");
        // The signed-in id is read from SsoUtils at call time, not cached at construction.
        return profileFollowingApi.getInitialProfileFollowingInfo(userUuid, SsoUtils.getUserId());
    }

    /**
     * get next
     */
    public Observable<UGCBaseAsset<List<UGCProfileFollowingAsset>>> getNextFollowing(
            String nextCursor) {
        Logger.debug(TAG, "fetching next set feed items.... ");
        return profileFollowingApi.getNextProfileFollowingInfo(nextCursor);
    }
}
