/*
 * Applies the outcome of a follow request sent from a ProfileFollowerViewHolder. A successful
 * response marks followerAsset as followed and restyles the label. A 403 status instead shows the
 * follow_request string. Any other status changes neither the asset nor the label.
 */
package app.sample.com.sample.views.profile.follow2;

import android.widget.Toast;

import com.mimeza.R;
import com.zalvefen.model.entity.UGCBaseApiResponse;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.text.ToastHelper;

final class FollowSuccessConsumer implements io.reactivex.functions.Consumer {

    private final ProfileFollowerViewHolder owner;

    private FollowSuccessConsumer(ProfileFollowerViewHolder owner) {
        this.owner = owner;
    }

    public static io.reactivex.functions.Consumer of(ProfileFollowerViewHolder owner) {
        return new FollowSuccessConsumer(owner);
    }

    @Override
    public void accept(Object response) {
        UGCBaseApiResponse ugcBaseApiResponse = (UGCBaseApiResponse) response;
        if (ugcBaseApiResponse.isSuccess()) {
            owner.followerAsset.setFollows(true);
            owner.updateFollowButton(true);
        } else if (ugcBaseApiResponse.getStatus().getCode() == 403) {
            // On 403 the asset keeps follows false, so the next tap on the label sends another
            // follow request.
            ToastHelper.showToast(owner.binding.getRoot().getContext(),
                    AndroidUtils.getString(R.string.follow_request), Toast.LENGTH_SHORT);
        }
    }
}
