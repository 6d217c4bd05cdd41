/*
 * Rx consumer that passes each emitted page of feed assets to its fragment's onFeedLoaded, casting
 * the untyped item to a list of UGCFeedAsset.
 */
package app.sample.com.sample.views.profile.community;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import io.reactivex.functions.Consumer;

import java.util.List;

final class ProfileFeedListConsumer implements Consumer {
    private final ProfileFeedFragment fragment;

    private ProfileFeedListConsumer(ProfileFeedFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer create(ProfileFeedFragment fragment) {
        return new ProfileFeedListConsumer(fragment);
    }

    @Override
    public void accept(Object feedAssets) {
        fragment.onFeedLoaded((List<UGCFeedAsset>) feedAssets);
    }
}
