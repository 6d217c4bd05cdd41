/*
 * Drives one video item of the detail feed: it binds a feed asset to the layout, attaches the
 * shared ExoPlayer to the video view, sends item-view, video-start and video-end beacons, and
 * handles like, share, download, upload, profile and tag actions. The adapter binds through
 * accept, and the player manager then calls onPlayerAttached, which schedules an attach message
 * 500 ms later. The first rendered frame posts a beacon message, and handleBeaconMessage then
 * sends the start beacon and plays or pauses depending on visibility. releaseResources reports the
 * end of playback and resets the playback flags, handler messages, timer and subscriptions so the
 * holder can be bound again. The static handle methods take the holder as owner and work directly
 * on its package-visible fields.
 */
package app.sample.com.sample.views.detail.viewholder;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.analytics.VideoAnalyticsHelper;
import app.sample.com.sample.cutomviews.CarouselItemTransformer;
import app.sample.com.sample.helpers.AnimationHelper;
import app.sample.com.sample.helpers.BeaconRequestType;
import app.sample.com.sample.helpers.FeedAssetConverter;
import app.sample.com.sample.model.entity.AnimationStateSet;
import app.sample.com.sample.model.entity.FeedBeaconInfoAsset;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.utils.AppBootstrap;
import app.sample.com.sample.utils.RecyclerViewUtils;
import app.sample.com.sample.utils.TagParser;
import app.sample.com.sample.views.callbacks.BeaconRequestListener;
import app.sample.com.sample.views.callbacks.UgcFeedListener;
import app.sample.com.sample.views.detail.adapter.RelatedFeedAdapter;
import app.sample.com.sample.views.detail.adapter.TagFeedAdapter;
import app.sample.com.sample.views.detail.interfaces.BeaconInfoListener;
import app.sample.com.sample.views.detail.interfaces.VideoPlaybackListener;
import app.sample.com.sample.views.detail.helpers.UploadStatusEvent;
import app.sample.com.sample.views.detail.service.FeedItemBeaconService;
import app.sample.com.sample.views.detail.service.FeedItemBeaconServiceImpl;
import app.sample.com.sample.views.detail.service.RelatedFeedService;
import app.sample.com.sample.views.profile.activity.UGCProfileActivity;
import app.sample.com.sample.views.profile.helper.FollowUnFollowResult;
import app.sample.com.sample.views.search.activities.SearchresultActivity;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.mimeza.R;
import com.mimeza.databinding.ViewUgcItemLayoutBinding;
import com.mimeza.permissionhelper.PermissionFlow;
import com.mimeza.permissionhelper.PermissionRequest;
import com.mimeza.permissionhelper.utilites.Permission;
import com.zalvefen.customview.AnimationDrawableImageView;
import com.zalvefen.customview.SwipeUpCoachMarkView;
import com.zalvefen.helpers.DoubleClickListener;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.zalvefen.helpers.ShareBaseUrlHolder;
import com.zalvefen.helpers.permission.PermissionStrings;
import com.zalvefen.model.entity.MimezaVideoEndAction;
import com.zalvefen.model.entity.MimezaVideoStartAction;
import com.zalvefen.model.entity.VideoPlaybackParams;
import com.zalvefen.model.entity.VideoPropertiesRequestBody;
import com.zalvefen.utils.ImageUtils;
import com.zalvefen.utils.NetworkQualityContainer;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.utils.VideoTimer;
import com.zalvefen.view.adapters.LanguageMaskAdapter;
import com.zalvefen.view.holder.ScaledViewHolder;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.helper.ReferrerProvider;
import com.ralnofen.analytics.referrer.MimezaGenericReferrer;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.common.ValueParser;
import com.ralnofen.common.helper.share.ShareContentProvider;
import com.ralnofen.common.helper.share.ShareUi;
import com.ralnofen.common.helper.text.ToastHelper;
import com.ralnofen.common.model.entity.UGCBaseAsset;
import com.ralnofen.common.model.entity.PermissionResult;
import com.ralnofen.sdk.network.image.ImageLoader;
import com.player.ExoPlayerManager;
import com.player.PlayerConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ViewHolder for the Video layout in Detail page
 */

public class DetailVideoViewHolder extends ScaledViewHolder implements FeedItemBeaconService.BeaconListener,
        ExoPlayerManager.PlayerListener.ErrorListener,
        ExoPlayerManager.PlayerListener.PlaybackCallback,
        AnimationDrawableImageView.TimedAnimationDrawable.FrameListener, DoubleClickListener.ClickCallback,
        SimpleExoPlayer.VideoListener, IntentResultListener, ShareContentProvider, PlayerConfig {

    public static final String TAG = DetailVideoViewHolder.class.getSimpleName();
    /**
     * Built over ProgressMessageCallback; startProgressTimer sends it message 1000 every 500 ms,
     * and handleProgressMessage turns each tick into a progress-bar update.
     */
    public Handler progressHandler;
    ViewUgcItemLayoutBinding binding;
    ExoPlayerManager player;
    UGCFeedAsset feedAsset;
    final UgcFeedListener feedListener;
    VideoPropertiesRequestBody videoProperties;
    /**
     * The context and referrer are held weakly, so get() returns null once they have been
     * collected.
     */
    WeakReference<Context> contextRef;
    WeakReference<ReferrerProvider> referrerRef;
    /**
     * Set once the video-start beacon has gone out for the current bind, either by
     * handleBeaconMessage or by resumePlayback; releaseResources clears it.
     */
    boolean playBeaconSent;
    BeaconInfoListener beaconListener;
    private boolean busRegistered;
    private boolean liked;
    private Timer progressTimer;
    /**
     * Guards the item-view beacon in sendPlayBeacon and is separate from playBeaconSent;
     * releaseResources clears it.
     */
    private boolean beaconSent;
    private io.reactivex.disposables.Disposable beaconDisposable;
    private io.reactivex.disposables.Disposable relatedDisposable;
    /**
     * Cleared on each bind and set by sendVideoEndBeacon; callers read it through
     * isVideoEndReported.
     */
    private boolean videoEndReported;
    private Handler attachHandler;
    /**
     * Cleared by share and profile taps and set back to true by releaseResources.
     */
    private boolean skipAutoPlay = true;
    /**
     * Message codes on attachHandler: 1 attaches the player to the view, and 2 follows the first
     * rendered frame.
     */
    private final int attachMessageId = 1;
    private final int beaconMessageId = 2;
    /**
     * Makes onPlayerAttached schedule at most one attach per bind; releaseResources resets it.
     */
    private boolean attachScheduled = false;
    private PermissionFlow permissionHelper;
    /**
     * Kept in a field so that its own bus subscriber can unregister it once the permission result
     * arrives.
     */
    private PermissionRequest permissionCallback;
    private MimezaAnalyticsEventSection referrerSection;
    /**
     * Handed to each RelatedFeedAdapter that the carousel builds.
     */
    private IntentResultListener adapterListener;
    private final BeaconRequestListener beaconRequestListener;
    private VideoPlaybackListener videoEndListener;

    /**
     * Wires the binding, player manager and listeners together. The player manager gets this
     * holder as its error listener and through initPlayer, so player callbacks reach this holder
     * from construction on.
     */
    public DetailVideoViewHolder(ViewUgcItemLayoutBinding binding,
                                 ExoPlayerManager playerManager, UgcFeedListener feedListener,
                                 ReferrerProvider referrer,
                                 VideoPlaybackListener videoEndListener,
                                 BeaconRequestListener listener,
                                 MimezaAnalyticsEventSection referrerSection,
                                 BeaconInfoListener vhListener,
                                 IntentResultListener intentResultListener) {
        super(binding.getRoot());
        this.binding = binding;

        // attaches the player to the view and, once the first frame is rendered, starts playback
        attachHandler = new Handler(BeaconMessageCallback.of(this));
        progressHandler = new Handler(ProgressMessageCallback.of(this));
        contextRef = new WeakReference<Context>(binding.getRoot().getContext());
        referrerRef = new WeakReference<>(referrer);
        beaconRequestListener = listener;
        player = playerManager;
        playerManager.setErrorListener(this);
        this.feedListener = feedListener;
        playerManager.initPlayer(this);
        this.videoEndListener = videoEndListener;
        // The resume placeholder starts hidden; showResumeOverlay is the only method here that
        // makes it visible.
        binding.detailFeedPlaceholder.setVisibility(View.GONE);
        this.referrerSection = referrerSection;
        this.adapterListener = intentResultListener;
        this.beaconListener = vhListener;
        onBind();
        bindClickListeners();
    }

    /**
     * Hides the resume placeholder and marks the holder not visible, which makes
     * handleBeaconMessage pause instead of play.
     */
    public void hideOverlay() {
        binding.detailFeedPlaceholder.setVisibility(View.GONE);
        setVisible(false);
    }

    /**
     * The bar counts whole seconds: a 12,500 ms video gets a max of 12. Any earlier timer is
     * cancelled first, so only one stream of 500 ms ticks reaches progressHandler, and the first
     * tick fires at once because the delay is 0.
     */
    final void startProgressTimer() {
        if (player != null) {
            int duration = player.getDuration();
            binding.videoItemProgress.setMax(duration / 1000);
        }
        binding.videoItemProgress.setProgress(1);
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        // The TimerTask runs on the Timer's own thread, so it only posts a message, and the bar is
        // updated on the Handler's thread.
        progressTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                progressHandler.sendEmptyMessage(1000);
            }
        }, 0, 500);
    }


    /**
     * Shows a language-coloured pill with a glyph for the community's language when the asset has
     * a community page, and hides the icon otherwise. Tapping the pill opens that community's
     * profile.
     */
    private void bindCommunityIcon(boolean shouldShow) {
        if (shouldShow && feedAsset.getCommunityPage() != null) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            // The eight values are the x and y radii of the four corners, so every corner is
            // rounded by 50 px.
            shape.setCornerRadii(new float[]{50, 50, 50, 50, 50, 50, 50, 50});
            shape.setColor(LanguageThemeHelper.getColorForLanguage(
                    feedAsset.getLangCode()));
            binding.infoViewBinding.communityIcon.setBackground(shape);
            // -1 means no glyph: a community language outside the five cases keeps only the
            // coloured background.
            int resourceToApply = -1;
            switch (LanguageMaskAdapter.Language.fromLanguageCode(
                    feedAsset.getCommunityPage().getLanguageCode())) {
                case ENGLISH:
                    resourceToApply = R.drawable.vector_community_icon_char_en;
                    break;
                case HINDI:
                    resourceToApply = R.drawable.vector_community_icon_char_hi;
                    break;
                case MALAYALAM:
                    resourceToApply = R.drawable.vector_community_icon_char_ma;
                    break;
                case TAMIL:
                    resourceToApply = R.drawable.vector_community_icon_char_ta;
                    break;
                case TELUGU:
                    resourceToApply = R.drawable.vector_community_icon_char_te;
                    break;
            }
            if (resourceToApply > -1) {
                binding.infoViewBinding.communityIcon
                        .setCompoundDrawablesWithIntrinsicBounds(resourceToApply, 0, 0, 0);
            }
            binding.infoViewBinding.communityIcon.setVisibility(View.VISIBLE);
            binding.infoViewBinding.communityIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The page is checked again at tap time because feedAsset is replaced on each
                    // bind.
                    if (feedAsset.getCommunityPage() != null) {
                        Intent intent = new Intent(contextRef.get(),
                                UGCProfileActivity.class);
                        intent.putExtra("community_uuid", feedAsset.getCommunityPage().getCommunityId());
                        intent.putExtra("activityReferrer",
                                referrerRef.get().getCurrentReferrer());
                        contextRef.get().startActivity(intent);
                    }
                }
            });
        } else {
            binding.infoViewBinding.communityIcon.setVisibility(View.GONE);
        }
    }

    public void showControls() {
        setVisible(true);
    }

    /**
     * Acts only for a visible holder with a non-local video, and only when both autoplay and
     * resume are allowed. It then clears the pending flag, so the overlay request is used up.
     */
    public void showResumeOverlay() {
        if (getVisible() && (feedAsset == null || !feedAsset.isLocalVideo())) {
            if (AppBootstrap.isAutoPlayEnabled() && AppBootstrap.isResumeAllowed()) {
                binding.detailFeedPlaceholder.setVisibility(View.VISIBLE);
                AppBootstrap.setResumeOverlayPending(false);
            }
        }
    }

    /**
     * Replaces whatever contentRootLayout holds with a full-size swipe-up coach mark. handleTouch,
     * through TouchListener, removes the coach mark again on the first touch and consumes that
     * touch.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showTouchBlocker() {
        SwipeUpCoachMarkView swipeUpView = new SwipeUpCoachMarkView(
                contextRef.get());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        swipeUpView.setLayoutParams(params);
        binding.contentRootLayout.removeAllViews();
        binding.contentRootLayout.addView(swipeUpView);
        binding.contentRootLayout.setVisibility(View.VISIBLE);
        swipeUpView.show();
        binding.contentRootLayout.setOnTouchListener(TouchListener.of(this));
    }

    /**
     * SET1 loads the before assets and SET2 the after assets. The running animation is cancelled
     * first, so a new call starts from the beginning.
     */
    private void playLikeAnimation(final AnimationStateSet set) {
        binding.socialViewBinding.likeAnimationView.cancelAnimation();
        binding.socialViewBinding.likeAnimationView.setRepeatMode(ValueAnimator.RESTART);
        binding.socialViewBinding.likeAnimationView.setRepeatCount(1);
        String path = set == AnimationStateSet.SET1 ? "likebefore/data.json" : "likeafter/data.json";
        String imageFolder = set == AnimationStateSet.SET1 ? "likebefore/images" : "likeafter/images";
        binding.socialViewBinding.likeAnimationView.setAnimation(path);
        binding.socialViewBinding.likeAnimationView.setImageAssetsFolder(imageFolder);
        binding.socialViewBinding.likeAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        binding.socialViewBinding.likeAnimationView.playAnimation();
    }

    /**
     * Uses the same asset scheme as the like animation. ShareAnimationListener opens the share
     * sheet only when set is SET2 and performAction is true.
     */
    private void playShareAnimation(AnimationStateSet set, boolean performAction) {
        binding.socialViewBinding.shareAnimationView.cancelAnimation();
        binding.socialViewBinding.shareAnimationView.setRepeatMode(ValueAnimator.RESTART);
        binding.socialViewBinding.shareAnimationView.setRepeatCount(1);
        String path = set == AnimationStateSet.SET1 ? "sharebefore/data.json" : "shareafter/data.json";
        String imageFolder = set == AnimationStateSet.SET1 ? "sharebefore/images" : "shareafter/images";
        binding.socialViewBinding.shareAnimationView.setAnimation(path);
        binding.socialViewBinding.shareAnimationView.setImageAssetsFolder(imageFolder);
        binding.socialViewBinding.shareAnimationView.addAnimatorListener(new ShareAnimationListener(this, set, performAction));
        binding.socialViewBinding.shareAnimationView.playAnimation();
    }

    /**
     * One DoubleClickListener serves every tappable view, and onSingleClick and onDoubleClick
     * dispatch by view id, so a new button also needs a case there.
     */
    private void bindClickListeners() {
        DoubleClickListener listener = new DoubleClickListener(this);
        binding.videoViewOverlay.setOnClickListener(listener);
        binding.infoViewBinding.cardview.setOnClickListener(listener);
        binding.socialViewBinding.downloadLayout.setOnClickListener(listener);
        binding.socialViewBinding.likeLayout.setOnClickListener(listener);
        binding.socialViewBinding.shareLayout.setOnClickListener(listener);
        binding.socialViewBinding.uploadLayout.setOnClickListener(listener);
        binding.getRoot().findViewById(R.id.overlay_download).setOnClickListener(listener);
        binding.getRoot().findViewById(R.id.overlay_share).setOnClickListener(listener);
        binding.getRoot().findViewById(R.id.overlay_resume_video).setOnClickListener(listener);

    }

    /**
     * Returns null until playback has created videoProperties, or when there is no player. The
     * quality is the name of the current network level, or an empty string when no level is known.
     */
    public VideoPlaybackParams buildPlaybackParams() {
        return videoProperties != null && player != null ? new VideoPlaybackParams.Builder()
                .setLoopCount(videoProperties.getLoop())
                .setVideoPlaybackLength(player.getDuration())
                .setVideoPlaybackCurrentDuration(player.getCurrentPosition())
                .setVideoPlaybackQuality(NetworkQualityContainer.getCurrentNetworkLevel() != null ? NetworkQualityContainer.getCurrentNetworkLevel().name() : "")
                .build() : null;
    }

    @Override
    protected void onBind() {
    }

    /**
     * Runs only for items that are not yet downloaded, or that are already shared. Even adapter
     * positions play the like prompt when the first reaction is not selected. Odd positions play
     * the download and share icons in the state that matches the asset, with actions off so
     * nothing is triggered. For example, position 4 shows the like prompt and position 5 the
     * download and share icons.
     */
    final void updateAnimations() {
        int adapterPosition = getAdapterPosition();
        if (!feedAsset.isDownloaded() || feedAsset.isShared()) {
            if (adapterPosition % 2 == 0) {
                if (feedAsset.getReactionsList() != null && !feedAsset.getReactionsList().isEmpty()
                        && !feedAsset.getReactionsList().get(0).isSelected()) {
                    playLikeAnimation(AnimationStateSet.SET1);
                }
            } else {
                playDownloadAnimation(feedAsset.isDownloaded() ? AnimationStateSet.SET2 : AnimationStateSet.SET1, false);
                playShareAnimation(feedAsset.isShared() ? AnimationStateSet.SET2 : AnimationStateSet.SET1, false);
            }
        }
    }

    /**
     * Sizes the video view from the asset's pixel size and orientation, then schedules the attach
     * message 500 ms later, at most once per bind.
     */
    @Override
    public void onPlayerAttached(final SimpleExoPlayer player) {
        player.b(this);
        player.a(this);
        int[] size = new int[2];
        if (feedAsset.getPixelSize() != null) {
            // A pixel size such as 720x1280 gives size {720, 1280}; the string must split into at
            // most two numbers to fit the array.
            String[] nums = feedAsset.getPixelSize().split("x");
            for (int i = 0; i < nums.length; i++) {
                size[i] = Integer.parseInt(nums[i]);
            }

            // Local videos use orientation 0; remote videos use the parsed value, or -1 when none
            // is given.
            int orientation = 0;
            if (!feedAsset.isLocalVideo()) {
                orientation = AndroidUtils.isEmpty(feedAsset.getOrientation()) ? -1 : Integer.parseInt(feedAsset.getOrientation());
            }
            applyScaledLayout(binding.detailFeedVideoView, size, orientation);
        }

        attachHandler.removeMessages(attachMessageId);
        if (!attachHandler.hasMessages(attachMessageId)) {
            Message msg = new Message();
            msg.what = attachMessageId;
            msg.obj = player;
            // Checking and setting attachScheduled inside the lock makes the two steps atomic, and
            // that flag keeps a second attach from being posted.
            synchronized (this) {
                if (!attachScheduled) {
                    Logger.log("DEVLOG", "player attach");
                    Logger.log(TAG, "player ready to play...");
                    attachScheduled = true;
                    attachHandler.sendMessageDelayed(msg, 500);
                }
            }
        }
    }

    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onNetworkError() {

    }

    /**
     * Binds a new asset; null data changes nothing. The bus is registered once and stays
     * registered until releaseResources unregisters it, and the video-end flag is cleared for the
     * new item.
     */
    @Override
    public void accept(Object data) {
        Logger.log(TAG, "bind data for viewholder " + getAdapterPosition() + " position");
        if (data != null) {
            feedAsset = (UGCFeedAsset) data;
            binding.setAsset(feedAsset);
            if (!busRegistered) {
                BusProvider.getBus().register(this);
                busRegistered = true;
            }
            videoEndReported = false;
            // A remote asset without a URL has nothing to play, so only the share and download
            // overlay is shown, and the thumbnail, tags, community icon and carousel are left as
            // they were.
            if (!feedAsset.isLocalVideo() && AndroidUtils.isEmpty(feedAsset.getUrl())) {
                binding.overlayShareAndDownloadView.setVisibility(View.VISIBLE);
            } else {
                loadThumbnail(feedAsset.getThumbnailUrl());
                bindTags();
                player.setPlaybackCallback(this);
                playEndAnimation();
                // Removes any carousel left over from the asset this holder showed before.
                clearCarousel();
                if(feedAsset.getCommunityPage() != null) {
                    bindCommunityIcon(true);
                } else {
                    bindCommunityIcon(false);
                }
            }
        }
    }

    /**
     * Uses the same scheme as the like animation, with download assets; DownloadAnimationListener
     * carries out the download for a SET2 run with performAction.
     */
    private void playDownloadAnimation(AnimationStateSet set, boolean performAction) {
        binding.socialViewBinding.downloadAnimationView.cancelAnimation();
        binding.socialViewBinding.downloadAnimationView.setRepeatMode(ValueAnimator.RESTART);
        binding.socialViewBinding.downloadAnimationView.setRepeatCount(1);
        String path = set == AnimationStateSet.SET1 ? "downloadbefore/download.json" : "downloadafter/download.json";
        String imageFolder = set == AnimationStateSet.SET1 ? "downloadbefore/images" : "downloadafter/images";
        binding.socialViewBinding.downloadAnimationView.setImageAssetsFolder(imageFolder);
        binding.socialViewBinding.downloadAnimationView.setAnimation(path);
        binding.socialViewBinding.downloadAnimationView.addAnimatorListener(new DownloadAnimationListener(this, set, performAction));
        binding.socialViewBinding.downloadAnimationView.playAnimation();
    }

    /**
     * The listener cancels the end animation once it finishes, so the view is left stopped.
     */
    public void playEndAnimation() {
        binding.socialViewBinding.endAnimationView.setRepeatMode(ValueAnimator.RESTART);
        binding.socialViewBinding.endAnimationView.setRepeatCount(1);
        binding.socialViewBinding.endAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.socialViewBinding.endAnimationView.cancelAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        binding.socialViewBinding.endAnimationView.playAnimation();
    }

    /**
     * Builds a fresh flexbox tag list for each bind, with this holder as the result listener; when
     * the tag string is empty, nothing is changed.
     */
    private void bindTags() {
        if (!AndroidUtils.isEmpty(feedAsset.getTags())) {
            final ArrayList<String> tags = TagParser.parseTags(feedAsset.getTags());
            TagFeedAdapter adapter = new TagFeedAdapter(tags, this);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(AndroidUtils.getApplication());
            binding.infoViewBinding.tagsRecyclerView.setLayoutManager(layoutManager);
            binding.infoViewBinding.tagsRecyclerView.setAdapter(adapter);

        }
    }

    /**
     * Takes the response as the tag text and opens the search screen for that tag with the current
     * referrer and section. When playback data exists, it then reports that playback ended through
     * a tag click.
     */
    @Override
    public void onResult(Intent intent, int requestCode, Object response) {
        Intent searchIntent = new Intent(contextRef.get(), SearchresultActivity.class);
        searchIntent.putExtra("searchQuery", (String) response);
        searchIntent.putExtra("searchType", "tags");
        searchIntent.putExtra("activityReferrer", referrerRef.get().getCurrentReferrer());
        searchIntent.putExtra("activitySection", referrerSection);
        contextRef.get().startActivity(searchIntent);

        if (videoProperties != null && player != null) {
            VideoPlaybackParams params = new VideoPlaybackParams.Builder()
                    .setLoopCount(videoProperties.getLoop())
                    .setVideoPlaybackLength(player.getDuration())
                    .setVideoPlaybackCurrentDuration(player.getCurrentPosition())
                    .setVideoPlaybackQuality(NetworkQualityContainer.getCurrentNetworkLevel() != null ? NetworkQualityContainer.getCurrentNetworkLevel().name() : "")
                    .build();
            if (videoEndListener != null) {
                videoEndListener.onVideoPlayback(VideoAnalyticsHelper.getInstance(referrerRef.get()).getVideoStartAction(), MimezaVideoEndAction.TAG_CLICK, params, feedAsset, false);
            }
        }
    }

    /**
     * Turns the path into a full image URL before loading it into the thumbnail view.
     */
    private void loadThumbnail(String path) {
        ImageLoader.load(ImageUtils.getQualifiedUrl(path, ImageUtils.URL_TYPE.IMAGE))
                .into(binding.detailFeedThumbnail);
    }

    /**
     * Only the video overlay reacts here: it toggles the like, and only once a player exists.
     */
    @Override
    public void onSingleClick(View view) {
        int id = view.getId();
        Logger.log(TAG, "Double tap called");
        switch (id) {
            case R.id.video_view_overlay:
                if (player != null) {
                    toggleLike();
                }
                break;
        }
    }

    /**
     * Dispatches the buttons by view id. For a share, the displayed share count goes up by one
     * before the share starts.
     */
    @Override
    public void onDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.cardview:
                onProfileClick();
                break;
            case R.id.upload_layout:
                onUploadClick();
                break;
            case R.id.share_layout:
            case R.id.overlay_share:
                updateShareCount();
                onShareClick();
                break;
            case R.id.download_layout:
            case R.id.overlay_download:
                onDownloadClick();
                break;
            case R.id.like_layout:
                Logger.log(TAG, "videoLikeButton clicked");
                toggleLike();
                break;
            case R.id.overlay_resume_video:
            case R.id.video_view_overlay:
                // A visible resume placeholder is dismissed and nothing else happens; otherwise
                // the tap toggles between pause and resume.
                if (binding.detailFeedPlaceholder.getVisibility() == View.VISIBLE) {
                    binding.detailFeedPlaceholder.setVisibility(View.GONE);
                    AppBootstrap.setResumeOverlayPending(false);
                } else {
                    Logger.log(TAG, "default click");
                    if (player != null) {
                        // params stays null until playback has created videoProperties, and both
                        // branches below pass it on as it is.
                        VideoPlaybackParams params = null;
                        if (videoProperties != null && player != null) {
                            params = new VideoPlaybackParams.Builder()
                                    .setLoopCount(videoProperties.getLoop())
                                    .setVideoPlaybackLength(player.getDuration())
                                    .setVideoPlaybackCurrentDuration(player.getCurrentPosition())
                                    .setVideoPlaybackQuality(NetworkQualityContainer.getCurrentNetworkLevel() != null ? NetworkQualityContainer.getCurrentNetworkLevel().name() : "")
                                    .build();
                        }
                        if (player != null && player.isPlaying()) {
                            player.pause();
                            if (videoEndListener != null) {
                                videoEndListener.onVideoPlayback(VideoAnalyticsHelper.getInstance(referrerRef.get()).getVideoStartAction(), MimezaVideoEndAction.PAUSE, params, feedAsset, false);
                            }
                            binding.pauseViewBinding.getRoot().setVisibility(View.VISIBLE);
                            // Fades the pause icon in over 1000 ms, starting 500 ms after the
                            // pause, and hides it when the fade ends. A hidden icon is not
                            // animated again until the resume branch makes it visible.
                            final Animation pauseAnimation = AnimationHelper.createFadeAnimation(0.f, 1.f, 1000);
                            if (binding.pauseViewBinding.pauseIcon.getVisibility() == View.VISIBLE) {
                                binding.pauseViewBinding.getRoot().postOnAnimationDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        binding.pauseViewBinding.pauseIcon.startAnimation(pauseAnimation);
                                    }
                                }, 500);
                                pauseAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        binding.pauseViewBinding.pauseIcon.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }
                        } else {
                            if(player != null) {
                                player.resume();
                            }
                            // A resume by tap is recorded as a click-started playback before
                            // startPlayback runs.
                            VideoAnalyticsHelper.getInstance(referrerRef.get()).setVideoStartAction(MimezaVideoStartAction.CLICK);
                            VideoAnalyticsHelper.getInstance(referrerRef.get()).startPlayback(params);
                            binding.pauseViewBinding.getRoot().setVisibility(View.GONE);
                            // Restores the icon so that the next pause can fade it in again.
                            binding.pauseViewBinding.pauseIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Subscribed on the event bus while the holder is registered; every follow or unfollow result
     * leads to sendProfileFollowBeacon.
     */
    @com.squareup.otto.Subscribe
    public void callInitFollowService(FollowUnFollowResult event) {
        sendProfileFollowBeacon();
    }

    /**
     * An upload failure shows the upload button again, which onUploadClick had hidden.
     */
    @com.squareup.otto.Subscribe
    public void uploadStatusListener(UploadStatusEvent event) {
        if (event == UploadStatusEvent.UPLOAD_FAIL) {
            binding.socialViewBinding.uploadLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the listener for a PROFILE_FOLLOWERS beacon for this adapter position, but only when
     * SsoUtils returns an empty user id.
     */
    private void sendProfileFollowBeacon() {
        if (AndroidUtils.isEmpty(SsoUtils.getUserId())) {
            if (beaconRequestListener != null) {
                beaconRequestListener.onBeaconRequest(BeaconRequestType.PROFILE_FOLLOWERS, getAdapterPosition());
            }
        }
    }

    private void onDownloadClick() {
        // The SET2 animation starts first. With permission granted, its listener hands the download
        // URL to feedListener 400 ms later, and the count beacon, displayed count and analytics
        // follow here; without it, the permission result does all of that.
        boolean granted = ActivityCompat.checkSelfPermission(AndroidUtils.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        playDownloadAnimation(AnimationStateSet.SET2, granted);
        if (!granted) {
            requestStoragePermission();
        } else {
            FeedItemBeaconServiceImpl.getInstanceWithListener(null).
                    postDownloadCount(feedAsset.getContentId());
            updateDownloadCount();
            MimezaAnalyticsHelper.trackVideoDownload(feedAsset, referrerSection);
        }
    }

    /**
     * Builds a write-storage request with request code 101, registers it on the bus to receive the
     * PermissionResult, and starts the flow. The root view's context must be an Activity, or the
     * cast fails.
     */
    private void requestStoragePermission() {
        permissionCallback = new PermissionRequest(101,
                (Activity) binding.getRoot().getContext(), new PermissionStrings()) {

            @Override
            public List<Permission> getPermissions() {
                return Arrays.asList(Permission.WRITE_EXTERNAL_STORAGE);
            }

            // Forwards the result to the permission flow and then unregisters the request, so each
            // request handles one result.
            @com.squareup.otto.Subscribe
            public void onPermissionResult(PermissionResult result) {
                DetailVideoViewHolder.this.onPermissionsResult(result.activity, result.permissions);
                if (permissionCallback != null) {
                    BusProvider.getBus().unregister(permissionCallback);
                }
            }

            @Override
            public boolean shouldShowRationale() {
                return false;
            }

            // Acts only when nothing was denied. It marks the asset downloaded, posts and shows
            // the new count, hands the URL to feedListener (downloadUrl if present, otherwise the
            // main URL qualified as a video URL) and tracks the download. A denial does nothing
            // further.
            @Override
            public void onPermissionsResolved(List<Permission> granted, List<Permission> denied, List<Permission> deniedWithNeverAsk) {
                if (denied.isEmpty() && deniedWithNeverAsk.isEmpty()) {
                    feedAsset.setDownloaded(true);
                    FeedItemBeaconServiceImpl.getInstanceWithListener(null).
                            postDownloadCount(feedAsset.getContentId());
                    updateDownloadCount();
                    if (!AndroidUtils.isEmpty(feedAsset.getDownloadUrl())) {
                        feedListener.onAssetSelected(feedAsset.getDownloadUrl());
                    }
                    else {
                        feedListener.onAssetSelected(ImageUtils.getQualifiedUrl(feedAsset.getUrl(), ImageUtils.URL_TYPE.VIDEO));
                    }
                    MimezaAnalyticsHelper.trackVideoDownload(feedAsset, referrerSection);
                }
            }
        };

        permissionHelper = new PermissionFlow(permissionCallback);
        permissionHelper.setReferrer(referrerRef.get().getCurrentReferrer());
        BusProvider.getBus().register(permissionCallback);
        permissionHelper.request();
    }

    /**
     * Does nothing if no permission request has been started.
     */
    private void onPermissionsResult(Activity activity, String[] permissions) {
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(activity, permissions);
        }
    }


    /**
     * Stable id of the bound item, for logs.
     */
    public long getHolderId() {
        return getItemId();
    }

    public boolean isVideoPlayBeaconSent() {
        return playBeaconSent;
    }

    public boolean isVideoEndReported() {
        return videoEndReported;
    }

    /**
     * Needs a non-empty reactions list whose first entry is present; that first reaction stands
     * for the like. The layout's selected state decides the direction. The layout stays
     * unclickable until onSuccess or onError answers the reaction request, and liked records the
     * direction for the count update in onSuccess.
     */
    public void toggleLike() {
        if (feedAsset != null && feedAsset.getReactionsList() != null && !feedAsset.getReactionsList().isEmpty()
                && feedAsset.getReactionsList().get(0) != null) {
            if (binding.socialViewBinding.likeLayout.isSelected()) {
                feedAsset.getReactionsList().get(0).setSelected(false);
                binding.socialViewBinding.likeLayout.setClickable(false);
                binding.socialViewBinding.likeLayout.setSelected(false);
                liked = false;
                sendUnlikeBeacon();
                playLikeAnimation(AnimationStateSet.SET1);
                MimezaAnalyticsHelper.trackVideoLiked(feedAsset, false,
                        referrerSection);
            } else {
                feedAsset.getReactionsList().get(0).setSelected(true);
                binding.socialViewBinding.likeLayout.setClickable(false);
                binding.socialViewBinding.likeLayout.setSelected(true);
                playLikeAnimation(AnimationStateSet.SET2);
                liked = true;
                sendLikeBeacon();
                MimezaAnalyticsHelper.trackVideoLiked(feedAsset, true,
                        referrerSection);
            }
        }
    }

    /**
     * Hides the upload button and hands the whole asset to feedListener; a failed-upload event
     * shows the button again.
     */
    private void onUploadClick() {
        binding.socialViewBinding.uploadLayout.setVisibility(View.GONE);
        feedListener.onAssetSelected(feedAsset);
    }

    /**
     * Starts the share animation with its action on, so ShareAnimationListener opens the share
     * sheet 200 ms in. It then posts the share count and, when playback data exists, reports that
     * playback ended through a share.
     */
    private void onShareClick() {
        skipAutoPlay = false;
        playShareAnimation(AnimationStateSet.SET2, true);
        FeedItemBeaconServiceImpl.getInstanceWithListener(null).
                postShareCount(feedAsset.getContentId());
        if (videoProperties != null && player != null) {
            VideoPlaybackParams params = new VideoPlaybackParams.Builder()
                    .setLoopCount(videoProperties.getLoop())
                    .setVideoPlaybackLength(player.getDuration())
                    .setVideoPlaybackCurrentDuration(player.getCurrentPosition())
                    .setVideoPlaybackQuality(NetworkQualityContainer.getCurrentNetworkLevel() != null ? NetworkQualityContainer.getCurrentNetworkLevel().name() : "")
                    .build();
            if (videoEndListener != null) {
                videoEndListener.onVideoPlayback(VideoAnalyticsHelper.getInstance(referrerRef.get()).getVideoStartAction(), MimezaVideoEndAction.VIDEO_SHARE, params, feedAsset, false);
            }
        }
        MimezaAnalyticsHelper.trackVideoShared(
                feedAsset, referrerSection);
    }

    /**
     * Does nothing without a user UUID. Otherwise it opens the user's profile, adds the referrer
     * only while it is still held, and reports that playback ended through a profile visit.
     */
    private void onProfileClick() {
        skipAutoPlay = false;
        if (feedAsset.getUser() != null && !AndroidUtils.isEmpty(feedAsset.getUser().getUserUuid())) {
            Intent intent = new Intent(binding.getRoot().getContext(), UGCProfileActivity.class);
            intent.putExtra("user_uuid", feedAsset.getUser().getUserUuid());
            if (referrerRef.get() != null) {
                intent.putExtra("activityReferrer", referrerRef.get().getCurrentReferrer());
            }
            binding.getRoot().getContext().startActivity(intent);
            if (videoProperties != null && player != null) {
                VideoPlaybackParams params = new VideoPlaybackParams.Builder()
                        .setLoopCount(videoProperties.getLoop())
                        .setVideoPlaybackLength(player.getDuration())
                        .setVideoPlaybackCurrentDuration(player.getCurrentPosition())
                        .setVideoPlaybackQuality(NetworkQualityContainer.getCurrentNetworkLevel() != null ? NetworkQualityContainer.getCurrentNetworkLevel().name() : "")
                        .build();
                if (videoEndListener != null) {
                    videoEndListener.onVideoPlayback(VideoAnalyticsHelper.getInstance(referrerRef.get()).getVideoStartAction(), MimezaVideoEndAction.PROFILE, params, feedAsset, false);
                }
            }
        }
    }

    /**
     * If playback had started (videoProperties is set), reports a scroll end and sends the end
     * beacon before clearing state. It then unregisters the bus, drops the view-beacon
     * subscription and the pending attach and beacon messages, shows the thumbnail in place of the
     * video, and resets the flags so the next onPlayerAttached and first frame run the full path
     * again.
     */
    public void releaseResources() {
        clearCarousel();
        Logger.log(TAG, "Viewholder position " + getAdapterPosition() + " destroyed.");
        Logger.log("DEVLOG", "Viewholder position " + getAdapterPosition() + " destroyed.");
        if (videoProperties != null) {
            if (videoProperties != null && player != null) {
                VideoPlaybackParams params = new VideoPlaybackParams.Builder()
                        .setLoopCount(videoProperties.getLoop())
                        .setVideoPlaybackLength(player.getDuration())
                        .setVideoPlaybackCurrentDuration(player.getCurrentPosition())
                        .setVideoPlaybackQuality(NetworkQualityContainer.getCurrentNetworkLevel() != null ? NetworkQualityContainer.getCurrentNetworkLevel().name() : "")
                        .build();
                if (videoEndListener != null) {
                    videoEndListener.onVideoPlayback(VideoAnalyticsHelper.getInstance(referrerRef.get()).getVideoStartAction(), MimezaVideoEndAction.SCROLL, params, feedAsset, false);
                }
            }
            // Runs while videoProperties is still set; sendVideoEndBeacon writes into it, and it
            // is nulled below.
            sendVideoEndBeacon();
        }
        if (busRegistered) {
            BusProvider.getBus().unregister(this);
            busRegistered = false;
        }
        if (beaconDisposable != null) {
            beaconDisposable.dispose();
            beaconDisposable = null;
        }
        attachHandler.removeMessages(attachMessageId);
        attachHandler.removeMessages(beaconMessageId);
        binding.detailFeedThumbnail.setVisibility(View.VISIBLE);
        binding.detailFeedVideoView.setVisibility(View.GONE);
        binding.detailFeedVideoView.getVideoSurfaceView().setVisibility(View.GONE);
        binding.detailFeedPlaceholder.setVisibility(View.GONE);
        binding.pauseViewBinding.getRoot().setVisibility(View.GONE);
        attachScheduled = false;
        playBeaconSent = false;
        beaconSent = false;
        videoProperties = null;
        skipAutoPlay = true;
        if (progressTimer != null) {
            progressTimer.cancel();
            binding.videoItemProgress.setProgress(0);
        }
        binding.socialViewBinding.likeAnimationView.clearAnimation();
        binding.socialViewBinding.shareAnimationView.clearAnimation();
        binding.socialViewBinding.downloadAnimationView.clearAnimation();
        binding.socialViewBinding.endAnimationView.clearAnimation();
        // Removes ticks already queued by the cancelled timer, so the bar stays at 0.
        progressHandler.removeMessages(1000);
        setVisible(false);
    }

    /**
     * Resets the like animation to its before state and detaches the carousel adapter; does
     * nothing until an asset has been bound.
     */
    public void tearDown() {
        Logger.log(TAG, "tearing down VH at position :: " + getLayoutPosition());
        if (binding != null && feedAsset != null) {
            binding.socialViewBinding.likeAnimationView.setImageAssetsFolder("likebefore/images");
            binding.socialViewBinding.likeAnimationView.setAnimation("likebefore/data.json");
            binding.relatedCarouselBinding.getRoot().setVisibility(View.GONE);
            binding.relatedCarouselBinding.relatedRecyclerView.setAdapter(null);
        }
    }

    /**
     * Needs videoProperties and feedAsset to be set. It writes the elapsed seconds from VideoTimer
     * into the properties (for example 14 after 14 seconds of play) and posts the end beacon.
     */
    public void sendVideoEndBeacon() {
        Logger.log(TAG, "hitting video end event for item at position :: " + getAdapterPosition());
        long secondsPlayed = VideoTimer.getElapsedSeconds();
        Logger.log(TAG, "video played for :: " + secondsPlayed);
        videoEndReported = true;
        videoProperties.setVideoEndTime(secondsPlayed);
        FeedItemBeaconServiceImpl.getInstanceWithListener(null).
                postVideoEnd(feedAsset.getContentId(), videoProperties);
    }

    /**
     * Sent with this holder as the listener, so onSuccess or onError makes the like button
     * clickable again; skipped when there is no content id.
     */
    public void sendLikeBeacon() {
        if (feedAsset != null && !AndroidUtils.isEmpty(feedAsset.getContentId())) {
            FeedItemBeaconServiceImpl.getInstanceWithListener(this).
                    sendReaction(true, feedAsset.getContentId(),
                            SsoUtils.getUserId());
        }
    }

    public void sendUnlikeBeacon() {
        if (feedAsset != null && !AndroidUtils.isEmpty(feedAsset.getContentId())) {
            FeedItemBeaconServiceImpl.getInstanceWithListener(this).
                    sendReaction(false, feedAsset.getContentId(),
                            SsoUtils.getUserId());
        }
    }

    /**
     * Makes the like button clickable again and updates the shown count from the first reaction. A
     * numeric count moves by one: 41 becomes 42 on a like, and 0 stays 0 on an unlike. A
     * non-numeric count such as 1.2K is shown as it is, and with no count at all the text shows 1
     * or 0 according to liked.
     */
    @Override
    public void onSuccess() {
        Logger.log(TAG, "Reaction or Unreaction API hit success");
        binding.socialViewBinding.likeLayout.setClickable(true);
        String count = liked ? "1" : "0";
        if (feedAsset.getReactionsList() != null && feedAsset.getReactionsList().size() > 0) {
            String likeCount = feedAsset.getReactionsList().get(0).getReactionCount();
            if (!AndroidUtils.isEmpty(likeCount)) {
                if (likeCount.matches("\\d+")) {
                    int reactions = Integer.parseInt(likeCount);
                    if (liked) reactions++;
                    else if (reactions > 0) {
                        reactions--;
                    } else {
                        reactions = 0;
                    }
                    count = String.valueOf(reactions);
                    feedAsset.getReactionsList().get(0).setReactionCount(count);
                } else {
                    count = likeCount;
                }
            }
        }

        binding.socialViewBinding.likeCountText.setText(count);

    }

    /**
     * Makes the button clickable again and sets the layout to the opposite of the first reaction's
     * flag that toggleLike just set, so the heart returns to its state before the tap. Then it
     * shows the message.
     */
    @Override
    public void onError(String message) {
        binding.socialViewBinding.likeLayout.setClickable(true);
        updateLikeState();
        showToast(
                message);

    }

    @Override
    public void onShareComplete(String packageName, ShareUi shareUi) {
    }

    /**
     * Builds a plain-text ACTION_SEND chooser. The subject is the title, or empty, and the text
     * puts the title, the item's share URL and the two base share lines each on its own line. If
     * building that text throws NullPointerException, the share_desc string formatted with the
     * title and URL is used instead.
     */
    @Override
    public Intent createShareIntent(ShareUi shareUi) {
        String videoTitle = AndroidUtils.isEmpty(feedAsset.getContentTitle()) ? "" : feedAsset.getContentTitle();
        String videoUrl = feedAsset.getShareUrl();
        Logger.log(TAG, "video title :: " + videoTitle);
        String description;
        try {
            description = videoTitle + "\n" +
                    videoUrl + "\n \n" + ShareBaseUrlHolder.getShareUrl()
                    + "\n" + ShareBaseUrlHolder.getShareTextUrl();
        } catch (NullPointerException e) {
            description = AndroidUtils.getString(R.string.share_desc, !AndroidUtils.isEmpty
                    (videoTitle) ?
                    videoTitle : "", videoUrl);
        }
        Logger.log(TAG, "----------- share description --------- ");
        Logger.log(TAG, description);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, videoTitle);
        shareIntent.putExtra(Intent.EXTRA_TEXT, description);
        shareIntent.setType("text/plain");
        return Intent.createChooser(shareIntent, AndroidUtils.getString(R.string.share_source));
    }

    /**
     * Posts the item-view beacon once per bind, and only for non-local videos. The displayed view
     * count goes up by one first. The referrer id defaults to the organic referrer when the
     * referrer provider has been collected. handlePair, through PairConsumer, receives the
     * response.
     */
    public void sendPlayBeacon() {
        if (feedAsset == null || !feedAsset.isLocalVideo()) {
            if (!beaconSent) {
                updateCommentCount();
                beaconSent = true;
                MimezaGenericReferrer referrer = MimezaGenericReferrer.ORGANIC;
                String referrerId = referrer.toString();
                if (referrerRef.get() != null) {
                    referrerId = referrerRef.get().getCurrentReferrer().getAnalyticsReferrer().getReferrerId();
                }

                String referrerUserId = feedAsset.getUser() != null ? feedAsset.getUser().getUserUuid() : null;
                // Only the response to this post is taken, and the subscription ends with the bind.
                beaconDisposable = FeedItemBeaconServiceImpl.getInstance().
                        getBeaconSubject().take(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(PairConsumer.of(this));
                FeedItemBeaconServiceImpl.getInstance().
                        postItemView(feedAsset.getContentId(), referrerId, referrerUserId);
            }
        }
    }

    /**
     * Shows the view count plus one, so 99 becomes 100; a missing or unparsable count leaves the
     * text unchanged.
     */
    private void updateCommentCount() {
        int count = -1;
        try {
            count = Integer.parseInt(feedAsset.getViewCount()) + 1;
        } catch (Exception e) {
        }
        if (count != -1) {
            binding.socialViewBinding.viewCountText.setText(count + "");
        }
    }

    @Override
    public void onPlaybackError() {
    }

    /**
     * Counts loops in videoProperties. The first completion (loop 0 to 1) loads the related
     * carousel, and every completion may show the resume overlay. Nothing happens before playback
     * has created videoProperties.
     */
    @Override
    public void onPlaybackEnded() {
        if (videoProperties != null) {
            Logger.log(TAG, "loop count set");
            int loop = videoProperties.getLoop();
            videoProperties.setLoop(loop + 1);
            if (videoProperties.getLoop() == 1) {
                loadCarousel();
            }
            showResumeOverlay();
        }
    }

    /**
     * Runs only when autoplay is off. Cached related items are shown directly. Otherwise the
     * related URL is fetched, the result is converted to feed assets and passed on the main thread
     * to handleList, which also caches them. A fetch error is only logged.
     */
    private void loadCarousel() {
        if (!AppBootstrap.isAutoPlayEnabled()) {
            if (feedAsset.getCachedRelateItems() != null && feedAsset.getCachedRelateItems().size() > 0) {
                showCarousel(feedAsset.getCachedRelateItems());
            } else if (feedAsset.getRelatedUrl() != null) {
                relatedDisposable = RelatedFeedService.getInstance().fetchRelatedItems(feedAsset.getRelatedUrl())
                        .flatMap(asset -> io.reactivex.Observable.just(FeedAssetConverter.toFeedAssets((List) asset.getItems())))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(ListConsumer.of(this),
                                throwable -> Logger.log(TAG, "related items fetch failed"));
            }
        }
    }

    /**
     * Disposes a pending related fetch so that a late result is not delivered to this holder,
     * empties and detaches the adapter, and hides all carousel views.
     */
    private void clearCarousel() {
        if (relatedDisposable != null) {
            relatedDisposable.dispose();
            relatedDisposable = null;
        }
        RelatedFeedAdapter adapter = ((RelatedFeedAdapter) binding.relatedCarouselBinding.relatedRecyclerView
                .getAdapter());
        if (adapter != null) {
            adapter.clearItems();
        }
        binding.relatedCarouselBinding.relatedRecyclerView.setAdapter(null);
        binding.relatedCarouselBinding.relatedRecyclerView.setVisibility(View.GONE);
        binding.relatedCarouselBinding.carouselOverlay.setVisibility(View.GONE);
        binding.relatedCarouselBinding.getRoot().setVisibility(View.GONE);
    }

    /**
     * Sets up a horizontal carousel, scrolls it to position 5 and fades it in over 1000 ms;
     * tapping the carousel root hides the overlay and detaches the adapter.
     */
    private void showCarousel(List<UGCFeedAsset> relatedAssets) {
        final CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL);
        binding.relatedCarouselBinding.relatedRecyclerView.setLayoutManager(layoutManager);
        binding.relatedCarouselBinding.relatedRecyclerView.setHasFixedSize(true);
        binding.relatedCarouselBinding.relatedRecyclerView.addOnScrollListener(new com.azoft.carousellayoutmanager.a());
        layoutManager.a(new CarouselItemTransformer());
        layoutManager.a(new CarouselLayoutManager.d() {
            // Starts at 5 to match the initial scroll target. The callback shows the icon on the
            // holder at the given position and, when the positions differ, hides it on the holder
            // at the previously stored one.
            int centerPosition = 5;
            @Override
            public void a(int position) {
                FeedItemViewHolder holder = (FeedItemViewHolder) RecyclerViewUtils.findViewHolderAt(binding.relatedCarouselBinding.relatedRecyclerView, position);
                if (holder != null) {
                    holder.setIconVisible(true);
                }
                if (centerPosition != position) {
                    holder = (FeedItemViewHolder) RecyclerViewUtils.findViewHolderAt(binding.relatedCarouselBinding.relatedRecyclerView, centerPosition);
                    if (holder != null) {
                        holder.setIconVisible(false);
                    }
                }
                centerPosition = position;
            }
        });
        binding.relatedCarouselBinding.relatedRecyclerView.setAdapter(new RelatedFeedAdapter(relatedAssets,
                adapterListener));
        // Posted so that the scroll and the fade run on a later pass of the message loop, after
        // setAdapter.
        binding.relatedCarouselBinding.relatedRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                binding.relatedCarouselBinding.relatedRecyclerView.smoothScrollToPosition(5);
                binding.relatedCarouselBinding.carouselOverlay.setVisibility(View.VISIBLE);
                binding.relatedCarouselBinding.relatedRecyclerView.setVisibility(View.VISIBLE);
                binding.relatedCarouselBinding.getRoot().setVisibility(View.VISIBLE);
                binding.relatedCarouselBinding.relatedRecyclerView.setAlpha(0.f);
                binding.relatedCarouselBinding.relatedRecyclerView.animate().setDuration(1000).alpha(1).setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Clears the listener so that later animate() calls on this view do not
                        // run it again.
                        binding.relatedCarouselBinding.relatedRecyclerView.animate().setListener(null);
                    }
                });
            }
        });
        binding.relatedCarouselBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.relatedCarouselBinding.carouselOverlay.setVisibility(View.GONE);
                binding.relatedCarouselBinding.relatedRecyclerView.setAdapter(null);
            }
        });
    }


    /**
     * Starts fresh timing and a fresh loop count, posts the start beacon, and marks it sent so the
     * first-frame message does not send it a second time. Then it starts analytics playback and
     * hides the pause view.
     */
    public void resumePlayback() {
        Logger.log(TAG, "timer playback resumed");
        VideoTimer.startTimer();
        videoProperties = VideoPropertiesRequestBody.createDefault();
        FeedItemBeaconServiceImpl.getInstanceWithListener(null).
                postVideoStart(feedAsset.getContentId(), videoProperties);
        playBeaconSent = true;
        if (videoProperties != null && player != null) {
            VideoPlaybackParams params = new VideoPlaybackParams.Builder()
                    .setLoopCount(videoProperties.getLoop())
                    .setVideoPlaybackLength(player.getDuration())
                    .setVideoPlaybackCurrentDuration(player.getCurrentPosition())
                    .setVideoPlaybackQuality(NetworkQualityContainer.getCurrentNetworkLevel() != null ? NetworkQualityContainer.getCurrentNetworkLevel().name() : "")
                    .build();
            VideoAnalyticsHelper.getInstance(referrerRef.get()).startPlayback(params);
        }
        binding.pauseViewBinding.getRoot().setVisibility(View.GONE);
    }

    /**
     * Stops the timer. If playback had started, it posts an end beacon with the elapsed seconds
     * and resets the timer, so the next resume counts from zero.
     */
    public void pausePlayback() {
        Logger.log(TAG, "timer playback paused");
        VideoTimer.pauseTimer();
        if (videoProperties != null) {
            videoProperties.setVideoEndTime(VideoTimer.getElapsedSeconds());
            FeedItemBeaconServiceImpl.getInstanceWithListener(null).
                    postVideoEnd(feedAsset.getContentId(), videoProperties);
            VideoTimer.resetTimer();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    /**
     * Applies pending bindings first, then sets the like layout to the opposite of the first
     * reaction's selected flag.
     */
    private void updateLikeState() {
        if (feedAsset.getReactionsList().get(0).isSelected()) {
            binding.executePendingBindings();
            binding.socialViewBinding.likeLayout.setSelected(false);
        } else {
            binding.executePendingBindings();
            binding.socialViewBinding.likeLayout.setSelected(true);
        }
    }

    private void showToast(String message) {
        ToastHelper.showToast(binding.getRoot().getContext(), message, Toast.LENGTH_SHORT);
    }

    /**
     * Raises the like layout above its siblings on every frame.
     */
    @Override
    public void onFrame(Drawable frame, int frameIndex, int numFrame) {
        binding.socialViewBinding.likeLayout.bringToFront();
    }

    /**
     * Posts the beacon message at once; handling it sends the start beacon and then plays or
     * pauses.
     */
    @Override
    public void onRenderedFirstFrame() {
        Logger.log(TAG, "first frame rendered");
        attachHandler.sendEmptyMessage(beaconMessageId);
    }

    /**
     * Shows the download count plus one, so 7 becomes 8; a missing or unparsable count leaves the
     * text unchanged.
     */
    private void updateDownloadCount() {
        int count = -1;
        try {
            count = Integer.parseInt(feedAsset.getDownloadCount()) + 1;
        } catch (Exception e) {
        }
        if (count != -1) {
            binding.socialViewBinding.downloadCountText.setText(count + "");
        }
    }

    /**
     * Shows the share count plus one; a missing or unparsable count leaves the text unchanged.
     */
    private void updateShareCount() {
        int count = -1;
        try {
            count = Integer.parseInt(feedAsset.getShareCount()) + 1;
        } catch (Exception e) {
        }
        if (count != -1) {
            binding.socialViewBinding.shareCountText.setText(count + "");
        }
    }

    /**
     * Attach and beacon messages of attachHandler (see BeaconMessageCallback).
     */
    static boolean handleBeaconMessage(DetailVideoViewHolder owner, Message message) {
        if (message.what == owner.attachMessageId) {
            // The attach message carries the player in obj. It detaches any previous player from
            // the view, attaches this one, shows the view and sends the item-view beacon. A hidden
            // holder has its player paused first, and the attach still goes ahead.
            SimpleExoPlayer attachedPlayer = (SimpleExoPlayer) message.obj;
            Logger.log("DEVLOG", "player attach");
            if (!owner.getVisible()) {
                Logger.log(TAG, "viewholder not visible skipping attach");
                owner.player.pause();
            }
            Logger.log(TAG, "attach player to view");
            if (owner.binding.detailFeedVideoView.getPlayer() != null) {
                owner.binding.detailFeedVideoView.setPlayer(null);
            }
            owner.binding.detailFeedVideoView.setPlayer(attachedPlayer);
            owner.binding.detailFeedVideoView.setVisibility(View.VISIBLE);
            owner.sendPlayBeacon();
            return true;
        } else if (message.what == owner.beaconMessageId) {
            // The beacon message follows the first frame and always creates fresh properties. Only
            // if the start beacon has not been sent yet does it start the timer, post the start
            // beacon and start analytics with the page referrer.
            owner.videoProperties = VideoPropertiesRequestBody.createDefault();
            if (!owner.playBeaconSent) {
                Logger.log(TAG, "video play beacon hit");
                owner.playBeaconSent = true;
                VideoTimer.startTimer();
                FeedItemBeaconServiceImpl.getInstanceWithListener(null).
                        postVideoStart(owner.feedAsset.getContentId(), owner.videoProperties);
                if (owner.videoProperties != null && owner.player != null) {
                    VideoPlaybackParams params = new VideoPlaybackParams.Builder()
                            .setLoopCount(owner.videoProperties.getLoop())
                            .setVideoPlaybackLength(owner.player.getDuration())
                            .setVideoPlaybackCurrentDuration(owner.player.getCurrentPosition())
                            .setVideoPlaybackQuality(NetworkQualityContainer.getCurrentNetworkLevel() != null ? NetworkQualityContainer.getCurrentNetworkLevel().name() : "")
                            .build();
                    VideoAnalyticsHelper.getInstance(owner.referrerRef.get()).startPlayback(params);
                    VideoAnalyticsHelper.getInstance(owner.referrerRef.get()).setPageReferrer(owner.referrerRef.get().getCurrentReferrer());
                }
            }
            // A visible holder hides the thumbnail and pause view, plays, and starts the progress
            // bar and icon animations; a hidden holder stays paused.
            if (owner.getVisible() && owner.player != null) {
                Logger.log(TAG, "view holder visible. Hence playing");
                owner.binding.detailFeedThumbnail.setVisibility(View.GONE);
                owner.binding.pauseViewBinding.getRoot().setVisibility(View.GONE);
                owner.player.resume();
                owner.startProgressTimer();
                owner.updateAnimations();
            } else {
                owner.player.pause();
            }
            return true;
        }
        return false;
    }

    /**
     * Progress ticks of progressHandler (see ProgressMessageCallback).
     */
    static boolean handleProgressMessage(DetailVideoViewHolder owner, Message message) {
        // Converts the player position to whole seconds, so 7,800 ms gives 7, on the same scale as
        // the max set in startProgressTimer.
        if (owner.player != null) {
            int progress = owner.player.getCurrentPosition() / 1000;
            owner.binding.videoItemProgress.setProgress(progress);
        }
        return true;
    }

    /**
     * Touches on the swipe-up coach mark (see TouchListener).
     */
    static boolean handleTouch(DetailVideoViewHolder owner, View view, MotionEvent event) {
        // Any touch removes the coach mark and its listener and is consumed, so the first touch
        // only dismisses the coach mark.
        owner.binding.contentRootLayout.setVisibility(View.GONE);
        owner.binding.contentRootLayout.setOnTouchListener(null);
        owner.binding.contentRootLayout.removeAllViews();
        return true;
    }

    /**
     * Item-view beacon responses (see PairConsumer).
     */
    static void handlePair(DetailVideoViewHolder owner, Pair pair) {
        // pair.second must be a FeedBeaconInfoAsset, and the listener receives it first together
        // with the asset and position.
        if (owner.beaconListener != null) {
            owner.beaconListener.onBeaconInfo((FeedBeaconInfoAsset) pair.second, owner.feedAsset, owner.getAdapterPosition());
        }
        List<UGCFeedAsset.Reactions> reactionsList = ((FeedBeaconInfoAsset) pair.second).getReactionsList();
        if (reactionsList != null && reactionsList.size() > 0) {
            UGCFeedAsset.Reactions reactions = reactionsList.get(0);
            // A first-reaction count of 1 marks the like as selected. Any other value leaves it
            // unselected, including text that does not parse, which is read as 0. The after
            // animation then plays and the total likes are shown.
            int reactionState = ValueParser.parseIntOr(reactions.getReactionCount(), 0);
            owner.binding.socialViewBinding.likeLayout.setSelected(reactionState == 1);
            owner.playLikeAnimation(AnimationStateSet.SET2);
            owner.binding.socialViewBinding.likeCountText.setText(reactions.getTotalLikes());
        } else {
            owner.binding.socialViewBinding.likeLayout.setSelected(false);
        }
    }

    /**
     * Related items fetched for the carousel (see ListConsumer).
     */
    static void handleList(DetailVideoViewHolder owner, List list) {
        // Caches the list on the asset, so a later loadCarousel shows it without fetching again.
        owner.feedAsset.setCachedRelateItems(list);
        owner.showCarousel(list);
    }

    /**
     * The data of a response (see AssetToItemMapper).
     */
    static Object toItem(UGCBaseAsset asset) {
        return asset.getData();
    }

}
