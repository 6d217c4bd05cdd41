/*
 * Handles the reply to an unfollow request sent from a following-list row. A successful reply
 * marks the row's asset as not followed and redraws the label as follow. A failed reply with
 * status code 403 shows the unfollow_request text as a short toast, and any other failure changes
 * nothing.
 */
package app.sample.com.sample.views.profile.follow2;

import android.widget.Toast;

import com.mimeza.R;
import com.zalvefen.model.entity.UGCBaseApiResponse;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.text.ToastHelper;

import io.reactivex.functions.Consumer;

final class UnFollowResponseConsumer implements Consumer {
    private final ProfileFollowingViewHolder holder;

    private UnFollowResponseConsumer(ProfileFollowingViewHolder holder) {
        this.holder = holder;
    }

    public static Consumer of(ProfileFollowingViewHolder holder) {
        return new UnFollowResponseConsumer(holder);
    }

    @Override
    public void accept(Object t) {

        // The cast expects each emitted item to be a UGCBaseApiResponse; any other type throws
        // ClassCastException.
        UGCBaseApiResponse baseApiResponse = (UGCBaseApiResponse) t;

        if (baseApiResponse.isSuccess()) {
            // The asset is updated before the redraw so that the next toggleFollow() chooses the
            // follow path.
            holder.followingAsset.setFollows(false);
            holder.updateFollowButton(false);

        } else {
            if (baseApiResponse.getStatus().getCode() == 403) {
                ToastHelper.showToast(holder.binding.getRoot().getContext(), AndroidUtils.getString(R.string.unfollow_request), Toast.LENGTH_SHORT);
            }
        }
    }
}
