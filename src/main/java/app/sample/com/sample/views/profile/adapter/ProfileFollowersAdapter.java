/*
 * Shows follower entries on top of BaseRecyclerAdapter. Its inflateViewHolder and bindItem hooks
 * forward to createHolder and bindHolder, which inflate the data-bound layout and pass each
 * UGCProfileFollowersAsset to ProfileFollowerViewHolder.accept. Every holder shares the listener,
 * beacon callback and referrer given to the constructor. When a holder is recycled, releaseHolder
 * runs the base recycling and then unregisters the holder.
 */
package app.sample.com.sample.views.profile.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.sample.com.sample.model.entity.UGCProfileFollowersAsset;
import app.sample.com.sample.views.callbacks.BeaconRequestListener;
import app.sample.com.sample.views.profile.follow2.ProfileFollowerViewHolder;

import com.mimeza.R;
import com.mimeza.databinding.ProfileFollowersViewItemBinding;
import com.zalvefen.core.TimestampedItem;
import com.zalvefen.view.recycler.BaseRecyclerAdapter;
import com.zalvefen.view.holder.ScaledViewHolder;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.helper.common.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProfileFollowersAdapter extends BaseRecyclerAdapter {
    public static final String TAG = ProfileFollowersAdapter.class.getSimpleName();
    private ProfileFollowerViewHolder currentHolder;
    private IntentResultListener listener;
    private BeaconRequestListener callback;
    private PageReferrer referrer;


    @Override
    protected void bindItem(ScaledViewHolder holder, Object item, int position) {
        // The casts assume a single view type: every holder is a ProfileFollowerViewHolder and
        // every item a UGCProfileFollowersAsset.
        bindHolder((ProfileFollowerViewHolder) holder, (UGCProfileFollowersAsset)item, position);
    }

    @Override
    protected ScaledViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createHolder(inflater, parent, viewType);
    }

    @Override
    public void onViewRecycled (RecyclerView.ViewHolder holder) {
        // Replaces the base call with releaseHolder, which calls the base recycling itself before
        // unregistering.
        releaseHolder((ProfileFollowerViewHolder)holder);
    }

    public ProfileFollowersAdapter(ArrayList<UGCProfileFollowersAsset> initData, IntentResultListener listener, BeaconRequestListener callback, PageReferrer pageReferrer) {
        super();
        addItems(initData);
        this.listener =listener;
        this.callback = callback;
        this.referrer = pageReferrer;
    }


    protected ProfileFollowerViewHolder createHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        Logger.d(TAG, "BINDING HOLDER CALLED");
        ProfileFollowersViewItemBinding itemBinding = DataBindingUtil.inflate(layoutInflater, R.layout.profile_followers_view_item, parent, false);
        currentHolder = new ProfileFollowerViewHolder(itemBinding, listener, callback, referrer);
        return currentHolder;
    }

    protected void bindHolder(ProfileFollowerViewHolder holder, UGCProfileFollowersAsset item, int position) {
        Logger.d(TAG, "BINDING HAPPENED");
        // A null holder or item skips binding, leaving the holder's earlier content in place.
        if (holder != null && item != null) {
            holder.accept(item);
        }
    }

    @Override
    protected int getViewType(int position) {
        // One view type, 0, for every position, which matches the unconditional casts in bindItem.
        return 0;
    }

    public void setItems(ArrayList<UGCProfileFollowersAsset> items){
        Logger.d(TAG, "set Profile Followers Items");
        addItems(items);
    }

    @Override
    protected long getItemIdForPosition(int position) {
        // Stable ids come from each item's timestamp, so items must implement TimestampedItem, and
        // two items with the same timestamp share an id.
        return (((TimestampedItem)getItem(position)).getTimestamp());
    }

    @Override
    protected void onItemsUpdated(boolean dataSetEmpty, List items) {

    }


    public void releaseHolder(ProfileFollowerViewHolder holder){
        // The base recycling runs first, then unregister; a null holder still reaches the base
        // call but is not unregistered.
        super.onViewRecycled(holder);
        if (holder!=null){
            holder.unregister();
        }

    }
}
