/*
 * Response callback for the unfollow request that ProfileFragment.toggleFollow sends, observed on
 * the main thread. A successful response clears the shared asset's follow flag and relabels the
 * button "follow". A 403 status shows the unfollow_request string as a short toast. Any other
 * failing status leaves the flag and the label unchanged.
 */
package app.sample.com.sample.views.profile.community;

import android.widget.Toast;

import com.mimeza.R;
import com.zalvefen.model.entity.UGCBaseApiResponse;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.text.ToastHelper;

import io.reactivex.functions.Consumer;

/**
 * Handles the response of an unfollow request.
 *
 */
final class UnfollowResponseConsumer implements Consumer {

    private final ProfileFragment fragment;

    private UnfollowResponseConsumer(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer create(ProfileFragment fragment) {
        return new UnfollowResponseConsumer(fragment);
    }

    @Override
    public void accept(Object t) {
        UGCBaseApiResponse response = (UGCBaseApiResponse) t;
        if (response.isSuccess()) {
            // The flag is cleared only after the server confirms, so the label and the asset
            // change together.
            fragment.profileAsset.setFollows(false);
            fragment.updateFollowButton(false);
        } else if (response.getStatus().getCode() == 403) {
            ToastHelper.showToast(fragment.getContext(), AndroidUtils.getString(R.string.unfollow_request), Toast.LENGTH_SHORT);
        }
    }
}
