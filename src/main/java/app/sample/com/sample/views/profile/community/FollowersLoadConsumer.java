/*
 * Handles each page emitted by the followers pager for one FollowersFragment. A non-empty page
 * clears the loading flags, shows the list, appends the rows and marks the fragment as having
 * content. An empty page shows the no-content error only when the list is still empty; once rows
 * exist an empty page changes nothing.
 */
package app.sample.com.sample.views.profile.community;

import android.view.View;

import app.sample.com.sample.model.entity.UGCProfileFollowersAsset;
import app.sample.com.sample.views.profile.adapter.ProfileFollowersAdapter;

import com.mimeza.R;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.BaseError;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

final class FollowersLoadConsumer implements Consumer {

    private final FollowersFragment fragment;

    private FollowersLoadConsumer(FollowersFragment fragment) {
        this.fragment = fragment;
    }

    public static Consumer create(FollowersFragment fragment) {
        return new FollowersLoadConsumer(fragment);
    }

    @Override
    public void accept(Object o) {
        // The pager must emit an ArrayList, because setItems below needs one.
        List<UGCProfileFollowersAsset> uGcProfileFollowersAssets = (List<UGCProfileFollowersAsset>) o;
        if (uGcProfileFollowersAssets.size() > 0) {
            fragment.loading = false;
            fragment.pageInfo.setFetchingNextPage(false);
            ProfileFollowersAdapter adapter = (ProfileFollowersAdapter) fragment.binding.followersList.getAdapter();
            fragment.binding.progressBar.setVisibility(View.GONE);
            fragment.binding.followersList.setVisibility(View.VISIBLE);
            if (uGcProfileFollowersAssets.size() > 0) {
                fragment.hasContent = true;
            }
            Logger.log(FollowersFragment.TAG, "adapter item count :: " + adapter.getItemCount());
            adapter.setItems((ArrayList<UGCProfileFollowersAsset>) uGcProfileFollowersAssets);
            // Inserted rows start at the new count minus the page size: with 20 rows already shown
            // and a page of 10, the count is 30 and the range starts at 20 with length 10.
            adapter.notifyItemRangeInserted(adapter.getItemCount() - uGcProfileFollowersAssets.size(), uGcProfileFollowersAssets.size());
            if (adapter.getItemCount() == 0)
                fragment.showErrorState(new BaseError(AndroidUtils.getString(R.string.no_content_found)));
        } else if (fragment.binding.followersList.getAdapter().getItemCount() == 0) {
            fragment.pageInfo.setFetchingNextPage(false);
            fragment.showErrorState(new BaseError(AndroidUtils.getString(R.string.no_content_found)));
        }

    }
}
