/*
 * Hands the view Observables for a user's profile and community assets, taken from a
 * ProfileInfoService that the presenter creates itself.
 */
package app.sample.com.sample.views.profile.presenter;

import app.sample.com.sample.views.profile.contract.ProfileAssetsView;
import app.sample.com.sample.views.profile.follow.ProfileInfoService;

import com.zalvefen.base.BaseHolder;

public class ProfileAssetsPresenter extends BaseHolder {

    public static final String TAG = ProfileAssetsPresenter.class.getSimpleName();
    private final ProfileAssetsView view;
    private final ProfileInfoService repository;

    public ProfileAssetsPresenter(ProfileAssetsView view) {
        this.view = view;
        this.repository = new ProfileInfoService();
    }

    public void fetchProfileAssets(String userId) {
        // With a null view the call does nothing, and the service is not asked for data.
        if (view != null) {
            // The Observable goes to the view as the service returns it; this presenter neither
            // subscribes nor sets schedulers.
            view.showProfileAssets(repository.getProfileInfo(userId));
        }
    }

    public void fetchCommunityAssets(String userId) {
        if (view != null) {
            view.showCommunityAssets(repository.getCommunityInfo(userId));
        }
    }
}
