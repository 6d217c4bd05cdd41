/*
 * Success callback that ProfileFragment.showProfileAssets subscribes on the main thread. It
 * unwraps the data of the fetched asset and draws the header and then the tabs.
 */
package app.sample.com.sample.views.profile.community;

import com.zalvefen.model.entity.UGCProfileAsset;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.functions.Consumer;

/**
 * Stores the loaded profile and shows it with its tabs.
 *
 */
final class ProfileAssetConsumer implements Consumer {

    private final ProfileFragment fragment;

    private ProfileAssetConsumer(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer create(ProfileFragment fragment) {
        return new ProfileAssetConsumer(fragment);
    }

    @Override
    public void accept(Object t) {
        UGCBaseAsset<UGCProfileAsset> ugcProfileAssetBaseAsset =
                (UGCBaseAsset<UGCProfileAsset>) t;
        // The field must be set before setupTabs runs, because that method gives the pager adapter
        // this.profileAsset rather than its argument.
        fragment.profileAsset = ugcProfileAssetBaseAsset.getData();
        fragment.renderProfile(fragment.profileAsset);
        fragment.setupTabs(fragment.profileAsset);
    }
}
