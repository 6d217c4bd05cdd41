/*
 * Drives a video feed of UGC assets in which every DetailVideoViewHolder shares the one
 * ExoPlayerManager created in the constructor. Rows are inflated with data binding and handed all
 * the listeners. Content is pushed into a holder when its view attaches to the window; its
 * resources are released on detach and it is torn down on recycle. Callers steer playback through
 * preparePlayer, which feeds an item's video URL to the player, and through pauseHolder,
 * resumeHolder and trackVideoStart. releasePlayer frees the player and resets the beacon service.
 */
package app.sample.com.sample.views.detail.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.sample.com.sample.analytics.VideoAnalyticsHelper;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.callbacks.BeaconRequestListener;
import app.sample.com.sample.views.callbacks.UgcFeedListener;
import app.sample.com.sample.views.detail.interfaces.BeaconInfoListener;
import app.sample.com.sample.views.detail.interfaces.VideoPlaybackListener;
import app.sample.com.sample.views.detail.service.FeedItemBeaconServiceImpl;
import app.sample.com.sample.views.detail.viewholder.DetailVideoViewHolder;

import com.mimeza.R;
import com.mimeza.databinding.ViewUgcItemLayoutBinding;
import com.zalvefen.core.TimestampedItem;
import com.zalvefen.model.entity.MimezaVideoStartAction;
import com.zalvefen.utils.ImageUtils;
import com.zalvefen.view.recycler.BaseRecyclerAdapter;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.helper.ReferrerProvider;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.helper.common.Logger;
import com.player.ExoPlayerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * Adapter for UGC feed
 *
 */

public class UgcFeedAdapter extends BaseRecyclerAdapter<UGCFeedAsset, DetailVideoViewHolder> {
    public static final String TAG = UgcFeedAdapter.class.getSimpleName();
    private final UgcFeedListener feedListener;
    private ReferrerProvider referrerProvider;
    /**
     * The single player owned by this adapter and passed to every holder; it stays in use until
     * releasePlayer.
     */
    private ExoPlayerManager player;
    /**
     * Keeps the context reachable without keeping it alive.
     */
    private WeakReference<Context> contextRef;
    private VideoPlaybackListener actionListener;
    /**
     * The last holder created; it is overwritten on each inflation.
     */
    private DetailVideoViewHolder currentViewHolder;
    private MimezaAnalyticsEventSection analyticsSection;
    private BeaconRequestListener beaconListener;
    private IntentResultListener viewHolderHelper;
    private BeaconInfoListener bindingListener;
    public UgcFeedAdapter(List<UGCFeedAsset> items, Context context, UgcFeedListener feedListener,
                          ReferrerProvider referrerProvider, VideoPlaybackListener listener,
                          BeaconRequestListener beaconListener,
                          MimezaAnalyticsEventSection analyticsSection,
                          BeaconInfoListener bindingListener,
                          IntentResultListener viewHolderHelper) {
        contextRef = new WeakReference<>(context);
        addItems(items);
        // Stable ids rely on getItemIdForPosition, so every item must be a TimestampedItem.
        setHasStableIds(true);
        player = new ExoPlayerManager(context);
        this.feedListener = feedListener;
        this.referrerProvider = referrerProvider;
        this.analyticsSection = analyticsSection;
        this.actionListener = listener;
        this.beaconListener = beaconListener;
        this.viewHolderHelper = viewHolderHelper;
        this.bindingListener = bindingListener;
    }


    @Override
    protected long getItemIdForPosition(int position) {
        // The id is the item's hashCode, so ids follow however the asset class defines hashCode.
        // The cast throws ClassCastException for an item that is not a TimestampedItem.
        TimestampedItem item = (TimestampedItem) getItem(position);
        Logger.debug(TAG, "item uniqueID :: " + item.hashCode());
        return item.hashCode();
    }

    @Override
    protected void bindItem(DetailVideoViewHolder holder, UGCFeedAsset item, int position) {
        bindFeedItem(holder, item, position);
    }

    @Override
    protected DetailVideoViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                      int viewType) {
        return createViewHolder(inflater, parent, viewType);
    }

    protected DetailVideoViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                     int viewType) {
        Log.d(TAG, "Create viewholder");
        ViewUgcItemLayoutBinding itemLayoutBinding = DataBindingUtil.inflate(inflater,
                R.layout.view_ugc_item_layout, parent, false);
        // Every holder receives the same player instance together with all the listeners given to
        // the constructor.
        currentViewHolder = new DetailVideoViewHolder(itemLayoutBinding, player, feedListener,
        referrerProvider, actionListener, beaconListener, analyticsSection, bindingListener,
        viewHolderHelper);
        return currentViewHolder;
    }

    protected void bindFeedItem(DetailVideoViewHolder holder, UGCFeedAsset item, int position) {

    }

    @Override
    protected int getViewType(int position) {
        return 0;
    }


    /**
     * Delegates to addItems; nothing is cleared here first.
     */
    public void setItems(ArrayList<UGCFeedAsset> items) {
        addItems(items);
    }
    /**
     * Binding happens here, on each attach, using the holder's current adapter position, so a row
     * that scrolls back into view is bound again.
     */
    @Override
    public void onViewAttachedToWindow (RecyclerView.ViewHolder viewHolder) {
        DetailVideoViewHolder holder = (DetailVideoViewHolder) viewHolder;
        if (holder != null) {
            holder.accept(getItem(holder.getAdapterPosition()));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        DetailVideoViewHolder holder = (DetailVideoViewHolder) viewHolder;
        if (holder != null) {
            Logger.debug(TAG, "VIEWHOLDER recycled :: " + holder.getHolderId());
            holder.tearDown();
        }
    }

    /**
     * releaseResources runs as soon as a row leaves the window, before any tearDown that follows
     * when the row is recycled.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        DetailVideoViewHolder holder = (DetailVideoViewHolder) viewHolder;
        Logger.debug(TAG, "View holder detached for position :: " + holder.getPosition());
        if (holder != null) {
            holder.releaseResources();
        }
    }

    /**
     * Stale calls are ignored: the holder must still report the given position. The raw URL is
     * qualified as a VIDEO URL by ImageUtils and emitted on the player's URI subject.
     */
    public void preparePlayer(DetailVideoViewHolder holder, int position) {
        if (holder == null || holder.getPosition() != position) {
            return;
        }
        String url = getItem(position).getUrl();
        if (player != null) {
            player.getUriSubject().onNext(ImageUtils.getQualifiedUrl(url, ImageUtils.URL_TYPE.VIDEO));
        }

    }

    public ExoPlayerManager getPlayer() {
        return player;
    }

    /**
     * The shared player is paused first; the holder's own pause step is skipped once its video end
     * has been reported.
     */
    public void pauseHolder(RecyclerView.ViewHolder holder) {
        if (player != null) {
            player.pause();
        }
        DetailVideoViewHolder videoViewHolder = (DetailVideoViewHolder) holder;
        if (videoViewHolder != null && !videoViewHolder.isVideoEndReported()) {
            videoViewHolder.pausePlayback();
        }
    }

    /**
     * Records the start action on the VideoAnalyticsHelper instance obtained for this adapter's
     * referrerProvider.
     */
    public void trackVideoStart(RecyclerView.ViewHolder holder, MimezaVideoStartAction action) {
        VideoAnalyticsHelper.getInstance(referrerProvider).setVideoStartAction(action);
    }

    /**
     * Mirrors pauseHolder: the player always resumes, but holder playback resumes only if its play
     * beacon has already been sent.
     */
    public void resumeHolder(RecyclerView.ViewHolder holder) {
        if (player != null) {
            player.resume();
        }
        DetailVideoViewHolder videoViewHolder = (DetailVideoViewHolder) holder;
        if (holder != null && videoViewHolder.isVideoPlayBeaconSent()) {
            videoViewHolder.resumePlayback();
        }
    }

    /**
     * After releasing the player, resets the FeedItemBeaconServiceImpl instance obtained with a
     * null listener.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
        }
        FeedItemBeaconServiceImpl.getInstanceWithListener(null).reset();
    }

}
