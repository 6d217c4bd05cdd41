/*
 * Receives each page of followed accounts from the loader on the main thread and applies it
 * through the fragment's package-private fields and binding. A non-empty page clears the loading
 * flags, shows the list, sets hasLoadedData and appends rows. An empty page shows the no-content
 * error only while the adapter is empty. Because hasLoadedData is still false at that point, this
 * uses the full-screen view.
 */
package app.sample.com.sample.views.profile.community;

import android.view.View;

import com.mimeza.R;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.BaseError;
import app.sample.com.sample.model.entity.UGCProfileFollowingAsset;
import app.sample.com.sample.views.profile.adapter.ProfileFollowingAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

final class FollowingListConsumer implements Consumer<List<UGCProfileFollowingAsset>> {

    private final FollowingFragment fragment;
    private FollowingListConsumer(FollowingFragment fragment) { this.fragment = fragment; }

    public static Consumer forFragment(final FollowingFragment fragment) {
        return new FollowingListConsumer(fragment);
    }

    @Override
    public void accept(List<UGCProfileFollowingAsset> followingAssetList) {
        if (followingAssetList.size() > 0) {
            fragment.isLoading = false;
            fragment.pageInfo.setFetchingNextPage(false);
            ProfileFollowingAdapter followingAdapter = (ProfileFollowingAdapter) fragment.binding.followingList.getAdapter();
            fragment.binding.progressBar.setVisibility(View.GONE);
            fragment.binding.followingList.setVisibility(View.VISIBLE);
            if (followingAssetList.size() > 0) {
                fragment.hasLoadedData = true;
            }
            Logger.d(FollowingFragment.TAG, "adapter item count :: "+followingAdapter.getItemCount());
            followingAdapter.setItems((ArrayList<UGCProfileFollowingAsset>) followingAssetList);
            // The inserted range is the last page-size positions, e.g. 20 items after a 10-item
            // page notifies positions 10 through 19.
            followingAdapter.notifyItemRangeInserted(followingAdapter.getItemCount() - followingAssetList.size(), followingAssetList.size());
            if (followingAdapter.getItemCount() == 0) {
                fragment.showError(new BaseError(AndroidUtils.getString(R.string.no_content_found)));
            }
        } else if (fragment.binding.followingList.getAdapter().getItemCount() == 0) {
            fragment.pageInfo.setFetchingNextPage(false);
            fragment.showError(new BaseError(AndroidUtils.getString(R.string.no_content_found)));
        }
    }

}
