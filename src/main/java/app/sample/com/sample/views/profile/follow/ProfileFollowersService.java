/*
 * Fetches a profile's followers in pages through a ProfileFollowersAPI client built once at
 * construction with normal priority. getInitialFollowers sends the profile's uuid together with
 * the signed-in user's id. getNextFollowers sends only the cursor the caller passes, and nothing
 * here stores that cursor. Neither method adds threading or error handling.
 */
package app.sample.com.sample.views.profile.follow;

import app.sample.com.sample.model.entity.UGCProfileFollowersAsset;
import app.sample.com.sample.views.profile.api.ProfileFollowersAPI;

import com.zalvefen.utils.SsoUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.UGCBaseAsset;
import com.ralnofen.dhutil.helper.retrofit.RestAdapterProvider;
import com.ralnofen.sdk.network.Priority;

import io.reactivex.Observable;

import java.util.List;

/**
 * To service the profile followers API call.
 *
 */
public class ProfileFollowersService {

    private static final String TAG = ProfileFollowersService.class.getSimpleName();
    private ProfileFollowersAPI profileFollowersApi;

    public ProfileFollowersService() {
        initApi();
    }

    /**
     * Network layer initialisation.
     */
    private void initApi() {
        // Because initApi is private, the client is created only once per service instance.
        profileFollowersApi = RestAdapterProvider.getRestAdapter(Priority.PRIORITY_NORMAL, null).create
                (ProfileFollowersAPI.class);
    }

    /**
     * for the first api calls.
     */
    public Observable<UGCBaseAsset<List<UGCProfileFollowersAsset>>> getInitialFollowers(String userUuid) {
        Logger.debug(TAG, "fetching initial feed items.... ");
        // SsoUtils.getUserId() is read on every call, so the request carries whichever user is
        // signed in at that moment.
        return profileFollowersApi.getInitialProfileFollowersInfo(userUuid, SsoUtils.getUserId());
    }

    /**
     * get next
     */
    public Observable<UGCBaseAsset<List<UGCProfileFollowersAsset>>> getNextFollowers(String nextCursor) {
        Logger.debug(TAG, "fetching next set feed items.... ");
        return profileFollowersApi.getNextProfileFollowersInf(nextCursor);
    }
}
