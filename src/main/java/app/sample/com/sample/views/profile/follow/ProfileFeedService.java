package app.sample.com.sample.views.profile.follow;

import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.profile.api.ProfileApi;

import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.UGCBaseAsset;
import com.ralnofen.dhutil.helper.error.ErrorMapper;
import com.ralnofen.dhutil.helper.retrofit.RestAdapterProvider;
import com.ralnofen.sdk.network.Priority;

import io.reactivex.Observable;

import java.util.List;

/**
 * This class is service to get feed of a user.
 *
 */
public class ProfileFeedService {

    public static final String TAG = ProfileFeedService.class.getSimpleName();
    private ProfileApi profileApi;

    public ProfileFeedService() {
        initApi();
    }

    /**
     * Network layer initialisation.
     */
    public void initApi() {
        profileApi = RestAdapterProvider.getRestAdapter(Priority.PRIORITY_NORMAL, null).create(ProfileApi.class);
    }

    /**
     * For getting UGCFeedAsset list.
     */
    public Observable<UGCBaseAsset<List<UGCFeedAsset>>> getProfileTabFeed(String entityId) {
        Logger.debug(TAG, "fetching next set feed items.... ");
        // Every error from the feed call is routed through ProfileFeedErrorMapper to handleError
        // below.
        return profileApi.getProfileTabFeedItems(entityId)
                .onErrorResumeNext(ProfileFeedErrorMapper.of(this));
    }

    /**
     * Package-private so ProfileFeedErrorMapper can reach it. Logs the throwable and passes the
     * ErrorMapper.convertError result to Observable.error, not the raw throwable.
     */
    Observable handleError(Throwable error) {
        Logger.error(TAG, "Error :: " + error);
        return Observable.error(ErrorMapper.convertError(error));
    }

}
