/*
 * Loads profile and community details through a ProfileApi client created once in the constructor
 * at normal priority. Both calls pass the signed-in user's id from SsoUtils alongside the
 * requested id and return the API Observable unchanged.
 */
package app.sample.com.sample.views.profile.follow;

import app.sample.com.sample.views.profile.api.ProfileApi;

import com.zalvefen.model.entity.UGCProfileAsset;
import com.zalvefen.model.entity.register.UGCCommunityAssets;
import com.zalvefen.utils.SsoUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.UGCBaseAsset;
import com.ralnofen.dhutil.helper.retrofit.RestAdapterProvider;
import com.ralnofen.sdk.network.Priority;

import io.reactivex.Observable;

/**
 * This class is service to get profile info of a user.
 *
 */
public class ProfileInfoService {

    public static final String TAG = ProfileInfoService.class.getSimpleName();
    private ProfileApi profileApi;

    public ProfileInfoService() {
        initApi();
    }

    private void initApi() {
        profileApi = RestAdapterProvider.getRestAdapter(Priority.PRIORITY_NORMAL, null).create(ProfileApi.class);
    }

    public Observable<UGCBaseAsset<UGCProfileAsset>> getProfileInfo(String userUuid) {
        // Logs under the literal tag ProfileFragmentApiServiceImpl rather than TAG, so log filters
        // must use that name. getUserId() is read separately for the log and for the request.
        Logger.debug("ProfileFragmentApiServiceImpl", "Profile INFO : Profile Id " + userUuid + "Self user Id " + SsoUtils.getUserId());
        return profileApi.profileInfo(userUuid, SsoUtils.getUserId());
    }

    /**
     * Gets the community info from API
     */
    public Observable<UGCBaseAsset<UGCCommunityAssets>> getCommunityInfo(String contentId) {
        Logger.debug("ProfileFragmentApiServiceImpl", "Profile INFO : Community Id " + contentId + "Self user Id " + SsoUtils.getUserId());
        // contentId goes to the API as the community id, with no empty or null check.
        return profileApi.communityInfo(contentId, SsoUtils.getUserId());
    }
}
