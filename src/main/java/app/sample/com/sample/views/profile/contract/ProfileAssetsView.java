/*
 * Receives a user's profile and community asset streams from ProfileAssetsPresenter as
 * Observables. The presenter does not subscribe to them, so subscribing and threading are left to
 * the implementation.
 */
package app.sample.com.sample.views.profile.contract;

import com.zalvefen.model.entity.UGCProfileAsset;
import com.zalvefen.model.entity.register.UGCCommunityAssets;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.Observable;

public interface ProfileAssetsView {

    void showProfileAssets(Observable<UGCBaseAsset<UGCProfileAsset>> profileData);

    void showCommunityAssets(Observable<UGCBaseAsset<UGCCommunityAssets>> communityAssets);

}
