/*
 * Handles the reply to a follow request sent from a following-list row. A successful reply marks
 * the row's asset as followed and redraws the label as following. A failed reply with status code
 * 403 shows the follow_request text as a short toast, and any other failure changes nothing.
 */
package app.sample.com.sample.views.profile.follow2;

import android.widget.Toast;

import com.mimeza.R;
import com.zalvefen.model.entity.UGCBaseApiResponse;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.text.ToastHelper;

import io.reactivex.functions.Consumer;

final class FollowResponseConsumer implements Consumer {
    private final ProfileFollowingViewHolder holder;

    private FollowResponseConsumer(ProfileFollowingViewHolder holder) {
        this.holder = holder;
    }

    public static Consumer of(ProfileFollowingViewHolder holder) {
        return new FollowResponseConsumer(holder);
    }

    @Override
    public void accept(Object t) {

        // The cast expects each emitted item to be a UGCBaseApiResponse; any other type throws
        // ClassCastException.
        UGCBaseApiResponse baseApiResponse = (UGCBaseApiResponse) t;

        if (baseApiResponse.isSuccess()) {
            // The asset is updated before the redraw because toggleFollow() reads getFollows() on
            // the next tap to choose follow or unfollow.
            holder.followingAsset.setFollows(true);
            holder.updateFollowButton(true);

        } else {
            if (baseApiResponse.getStatus().getCode() == 403) {
                ToastHelper.showToast(holder.binding.getRoot().getContext(), AndroidUtils.getString(R.string.follow_request), Toast.LENGTH_SHORT);
            }
        }
    }
}
