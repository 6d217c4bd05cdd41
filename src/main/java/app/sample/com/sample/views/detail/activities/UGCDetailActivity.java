/*
 * onCreate turns the intent into a page info and a first list, then wires a vertical list with a
 * snap helper, a pagination loader for later pages and an idle-scroll listener. It then either
 * fetches the first page or plays the video already in place. The first-page fetch and the
 * loader's stream hand their pages to the same list consumer. onPageSettled gives the adapter's
 * one player to the holder on screen and records it in currentPosition and currentHolder, which
 * pause, resume, follow, menu and delete all rely on. Follow taps flip the asset at once, and the
 * static follow callbacks flip it back on refusal or failure.
 */
package app.sample.com.sample.views.detail.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.analytics.VideoAnalyticsHelper;
import app.sample.com.sample.download.DownloadService;
import app.sample.com.sample.helpers.BeaconRequestType;
import app.sample.com.sample.helpers.PaginationLoader;
import app.sample.com.sample.helpers.UgcFeedCardHelper;
import app.sample.com.sample.model.entity.FeedBeaconInfoAsset;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.upload.service.UploadService;
import app.sample.com.sample.utils.AppBootstrap;
import app.sample.com.sample.views.callbacks.BeaconRequestListener;
import app.sample.com.sample.views.callbacks.UgcFeedListener;
import app.sample.com.sample.views.detail.adapter.UgcFeedAdapter;
import app.sample.com.sample.views.detail.interfaces.BeaconInfoListener;
import app.sample.com.sample.views.detail.interfaces.DetailView;
import app.sample.com.sample.views.detail.interfaces.VideoPlaybackListener;
import app.sample.com.sample.views.detail.repository.DetailFeedRepository;
import app.sample.com.sample.views.detail.viewholder.DetailVideoViewHolder;
import app.sample.com.sample.views.profile.follow.FollowService;
import app.sample.com.sample.views.profile.follow.UnFollowService;
import app.sample.com.sample.views.profile.helper.FollowOrUnFollowButtonType;
import app.sample.com.sample.views.profile.model.entity.FollowRequestBody;
import app.sample.com.sample.views.profile.model.entity.UnFollowRequestBody;
import app.sample.com.sample.views.search.activities.SearchresultActivity;

import com.mimeza.R;
import com.mimeza.databinding.ActivityUgcDetailLandingBinding;
import com.zalvefen.analytics.MimezaAnalyticsCommonEvent;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.model.entity.MimezaVideoEndAction;
import com.zalvefen.model.entity.MimezaVideoStartAction;
import com.zalvefen.model.entity.PageType;
import com.zalvefen.model.entity.UGCBaseApiResponse;
import com.zalvefen.model.entity.VideoPlaybackParams;
import com.zalvefen.model.entity.pageinfo.CurrentPageInfo;
import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.activity.BaseActivity;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.helper.ReferrerProvider;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.text.ToastHelper;
import com.ralnofen.common.model.entity.UGCBaseAsset;
import com.ralnofen.dhutil.view.ErrorMessageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Video detail screen: one video per screen in a vertical list that snaps, the visible one
 * playing. Opened from a list (extras ugc_feed_asset, CURRENT_PAGE_INFO_ID, activityReferrer,
 * activitySection) or, by action VideoDetailsOpen, from a notification or deep link (extras feedId,
 * v4SwipeUrl, isFromDeepLink, activityReferrer). Further pages load through DetailFeedRepository
 * as the user scrolls.
 */
public class UGCDetailActivity extends BaseActivity implements DetailView, UgcFeedListener,
        ReferrerProvider, VideoPlaybackListener, BeaconRequestListener, BeaconInfoListener,
        IntentResultListener, ErrorMessageView.ErrorActionListener {

    public static final String TAG = UGCDetailActivity.class.getSimpleName();
    /**
     * Pages load once the visible video is this close to the end of the list.
     */
    private static final int PAGE_THRESHOLD = 2;
    /**
     * Result code DownloadService reports progress, failure and completion under.
     */
    private static final int DOWNLOAD_RESULT_CODE = 8344;

    private ActivityUgcDetailLandingBinding binding;
    private UgcFeedAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * This screen's own page info, built in buildPageInfo and shared with the repository and the
     * pagination loader; its fetching flag marks a page request in flight.
     */
    private MimezaPageInfo pageInfo;
    private DetailFeedRepository repository;
    private ErrorMessageView errorMessageView;
    /**
     * Every subscription of this screen is added here and disposed in onDestroy, before the player
     * and repository are released.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private PageReferrer currentReferrer;
    private PageReferrer previousReferrer;
    private MimezaAnalyticsEventSection section;
    /**
     * Together with currentPosition, identifies the video that owns the player. onPageSettled
     * compares the pair to skip a repeat start, and a delete of that video resets both.
     */
    private DetailVideoViewHolder currentHolder;
    private int currentPosition = RecyclerView.NO_POSITION;
    /**
     * Set in onPause, so onResume resumes playback only after a real pause and not on the first
     * start.
     */
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = bindContentView(R.layout.activity_ugc_detail_landing);
        Intent intent = getIntent();
        // Null when the opening screen sent no referrer.
        previousReferrer = (PageReferrer) intent.getSerializableExtra("activityReferrer");
        currentReferrer = new PageReferrer(MimezaReferrer.VIDEO_DETAIL);
        section = (MimezaAnalyticsEventSection) intent.getSerializableExtra("activitySection");
        // Screens that send no section get the video feed section, which is then passed to
        // analytics, search and opened videos.
        if (section == null) {
            section = MimezaAnalyticsEventSection.MIMEZA_VIDEO_FEED;
        }
        errorMessageView = new ErrorMessageView(binding.detailActivityProgressLayout, this, this);

        List<UGCFeedAsset> items = new ArrayList<>();
        // Must run before the repository is created, because the repository takes the page info
        // this call builds.
        int startPosition = buildPageInfo(intent, items);
        repository = new DetailFeedRepository(this, pageInfo);

        // The activity fills every listener role the adapter asks for.
        adapter = new UgcFeedAdapter(items, this, this, this, this, this, section, this, this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.ugcDetailFeed.setLayoutManager(layoutManager);
        binding.ugcDetailFeed.setAdapter(adapter);
        // The snap helper makes each fling come to rest on exactly one video, which is what
        // onPageSettled reads once scrolling stops.
        new PagerSnapHelper().attachToRecyclerView(binding.ugcDetailFeed);
        // Position 0 needs no scroll, since a new list already starts there.
        if (startPosition > 0) {
            layoutManager.scrollToPosition(startPosition);
        }

        // Built first: the builder clears the list's scroll listeners.
        PaginationLoader<List<UGCFeedAsset>> paginationLoader = PaginationLoader.newBuilder(
                binding.ugcDetailFeed, repository)
                .setPageInfo(pageInfo)
                .setThreshold(PAGE_THRESHOLD)
                // The first page is loaded below, so an empty list does not start a load here.
                .setInitialCount(-1)
                .build();
        // Later pages arrive here on the main thread, mapped and consumed the same way as the
        // first page in loadFirstPage; this subscription lives until onDestroy.
        disposables.add(paginationLoader.loadPages()
                .map(ListTransformer.getInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ListConsumer.of(this), LoadErrorConsumer.getInstance()));
        // Added after the loader is built so the builder does not clear it; every idle state
        // re-checks which video is on screen.
        binding.ugcDetailFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onPageSettled(MimezaVideoStartAction.SCROLL);
                }
            }
        });

        // One listener serves back, more options and the uploader area; onViewClicked tells them
        // apart by view id.
        View.OnClickListener clickListener = ActivityClickListener.of(this);
        binding.detailVideoToolbar.actionbarBackButton.setOnClickListener(clickListener);
        binding.detailVideoToolbar.moreOptions.setOnClickListener(clickListener);
        binding.detailVideoToolbar.toolbarProfileMeta.getRoot().setOnClickListener(clickListener);

        // An empty list means a deep link or an empty source list, so the first page is fetched.
        // Otherwise the video at startPosition plays once the list is laid out.
        if (items.isEmpty()) {
            loadFirstPage();
        } else {
            settleWhenLaidOut();
        }
    }

    /**
     * Sets up pageInfo for this screen and fills items with the videos to show first.
     *
     * @return the position of the video to open at
     */
    private int buildPageInfo(Intent intent, List<UGCFeedAsset> items) {
        // A new page info is created for this activity's id; the list screen's page info is only
        // copied from below, never changed.
        pageInfo = MimezaPageInfo.create(getActivityId());
        String feedId = intent.getStringExtra("feedId");
        // Either the action or a non-empty feedId selects the deep-link path. Items stay empty and
        // 0 is returned, so onCreate fetches the first page.
        if ("VideoDetailsOpen".equals(intent.getAction()) || !AndroidUtils.isEmpty(feedId)) {
            // The shared video is fetched first, then the feed at v4SwipeUrl.
            CurrentPageInfo.CurrentPageInfoBuilder builder = new CurrentPageInfo.CurrentPageInfoBuilder(
                    PageType.DETAIL_FEED).setNextPageLogic(MimezaPageInfo.END_POINT_TYPE.DEEPLINK)
                    .setContentId(feedId);
            builder.setNextPageUrl(intent.getStringExtra("v4SwipeUrl"));
            pageInfo.setNextPageInfo(builder.build());
            return 0;
        }

        UGCFeedAsset selected = (UGCFeedAsset) intent.getSerializableExtra("ugc_feed_asset");
        // The list screen's page info is looked up by the id it passed; without one, the list
        // starts empty.
        MimezaPageInfo listPageInfo = MimezaPageInfo.getInstance((int) intent.getLongExtra("CURRENT_PAGE_INFO_ID", -1));
        if (listPageInfo != null) {
            // The list's videos so far, and its next page; the list's own paging is left as it is.
            pageInfo.copyFrom(listPageInfo);
            items.addAll(UgcFeedCardHelper.filterBanners(listPageInfo.getStoriesAs(UGCFeedAsset.class)));
        }
        // Cleared after the copy, so no request counts as running for this screen until
        // loadFirstPage or the loader starts one.
        pageInfo.setFetchingNextPage(false);
        // When neither the list nor the intent supplied next-page details, a URL-based detail-feed
        // entry is set so paging has one.
        if (pageInfo.getNextPageInfo() == null) {
            pageInfo.setNextPageInfo(new CurrentPageInfo.CurrentPageInfoBuilder(PageType.DETAIL_FEED)
                    .setNextPageLogic(MimezaPageInfo.END_POINT_TYPE.URL).build());
        }
        if (selected == null) {
            return 0;
        }
        // Matched by content id. A tapped B in the list A, B, C puts the tapped object in slot 1
        // and returns 1; a tapped D gives D, A, B, C and returns 0.
        for (int i = 0; i < items.size(); i++) {
            if (AndroidUtils.areEqual(items.get(i).getContentId(), selected.getContentId())) {
                items.set(i, selected);
                return i;
            }
        }
        items.add(0, selected);
        return 0;
    }

    private void loadFirstPage() {
        // The panel is shown and the flag set before the request, so the pagination loader, which
        // loads only while no fetch is running, waits. Retry comes back through here too.
        showLoading(true);
        pageInfo.setFetchingNextPage(true);
        // Fetched on the io scheduler and handled on the main thread; errors are logged first,
        // then passed to the load-error consumer.
        disposables.add(repository.loadNextPage(pageInfo)
                .map(ListTransformer.getInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(ErrorLogger.of(this))
                .subscribe(ListConsumer.of(this), LoadErrorConsumer.getInstance()));
    }

    /**
     * Plays the video at the snapped position once the list has been laid out.
     */
    private void settleWhenLaidOut() {
        // Posted to the list's queue so it runs after the pending layout; run directly, it would
        // find no holder for new rows yet.
        binding.ugcDetailFeed.post(new Runnable() {
            @Override
            public void run() {
                onPageSettled(MimezaVideoStartAction.CLICK);
            }
        });
    }

    /**
     * The list came to rest: the video now on screen gets the player, unless it already has it.
     */
    private void onPageSettled(MimezaVideoStartAction startAction) {
        // Mid-scroll, or with a row taller than the list, no row is fully visible, so the first
        // partly visible one is used.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        RecyclerView.ViewHolder viewHolder = binding.ugcDetailFeed.findViewHolderForAdapterPosition(position);
        // The check ends here for a null or non-video holder, and for the holder already playing
        // at that position. A repeat idle event therefore neither restarts the video nor logs a
        // second start.
        if (!(viewHolder instanceof DetailVideoViewHolder)
                || (position == currentPosition && viewHolder == currentHolder)) {
            return;
        }
        if (currentHolder != null && currentHolder != viewHolder) {
            // Its end beacon goes when its view leaves the window.
            currentHolder.hideOverlay();
        }
        // From here the new video owns the player. Its holder gets the player's callbacks before
        // the player is prepared for its position, its start is tracked, and the toolbar shows its
        // uploader's follow state.
        currentPosition = position;
        currentHolder = (DetailVideoViewHolder) viewHolder;
        adapter.getPlayer().setPlaybackCallback(currentHolder);
        currentHolder.hideOverlay();
        currentHolder.showControls();
        adapter.trackVideoStart(currentHolder, startAction);
        adapter.preparePlayer(currentHolder, position);
        updateFollowState();
    }

    private UGCFeedAsset getCurrentAsset() {
        // Null until a video has settled, and again after the playing video is deleted.
        return currentPosition == RecyclerView.NO_POSITION ? null : adapter.getItem(currentPosition);
    }

    private void showLoading(boolean show) {
        binding.detailActivityProgressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.progress.setVisibility(show ? View.VISIBLE : View.GONE);
        // The waiting text is reset on every call, so onDownloadResult sets its percentage text
        // after calling this.
        binding.waitingText.setText(R.string.la_detail_waiting);
        binding.waitingText.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // Showing the loader hides any earlier error, so a retry starts from a clean panel.
            errorMessageView.hide();
        }
    }

    private void showError(String message, boolean showRetry) {
        binding.progress.setVisibility(View.GONE);
        binding.waitingText.setVisibility(View.GONE);
        // The panel stays visible but holds only the error, since progress and waiting text are
        // hidden.
        binding.detailActivityProgressLayout.setVisibility(View.VISIBLE);
        errorMessageView.showErrorAction(message, showRetry);
    }

    /**
     * The toolbar's uploader area shows whether the current video's creator is followed.
     */
    private void updateFollowState() {
        UGCFeedAsset asset = getCurrentAsset();
        View followView = binding.detailVideoToolbar.toolbarProfileMeta.getRoot();
        // The selected state drives how the uploader area looks, and the content description names
        // the same state for accessibility.
        followView.setSelected(asset != null && asset.isFollowing());
        followView.setContentDescription(getString(asset != null && asset.isFollowing()
                ? R.string.detail_following : R.string.detail_follow));
    }

    private void toggleFollow() {
        UGCFeedAsset asset = getCurrentAsset();
        // The request is addressed by the uploader's uuid; without one the tap does nothing.
        if (asset == null || asset.getUser() == null || AndroidUtils.isEmpty(asset.getUser().getUserUuid())) {
            return;
        }
        // When signed out, sign-in starts for the action the tap would have taken, and the asset
        // is left unchanged.
        if (AndroidUtils.isEmpty(SsoUtils.getUserId())) {
            Intent loginIntent = IntentFactory.signInIntent(asset.isFollowing() ? SignInFlow.UNFOLLOW : SignInFlow.FOLLOW);
            loginIntent.putExtra("activityReferrer", currentReferrer);
            startActivity(loginIntent);
            return;
        }
        if (asset.isFollowing()) {
            // The flag flips before the request so the toolbar changes at once; the unfollow
            // callbacks below set it back if the server refuses or the call fails.
            asset.setFollowing(false);
            disposables.add(new UnFollowService().updateProfileUnFollow(new UnFollowRequestBody(SsoUtils.getUserId(),
                    asset.getUser().getUserUuid()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AssetApiResponseConsumer.of(this, asset), AssetFailureConsumer.of(this, asset)));
            // Logged when the request is sent, whatever its outcome.
            MimezaAnalyticsHelper.trackVideoFollowAction(MimezaAnalyticsCommonEvent.UNFOLLOWED, asset,
                    FollowOrUnFollowButtonType.VIDEO_DETAILS, currentReferrer, section);
        } else {
            // A follow works the same way; onApiResponse and onAssetError undo it.
            asset.setFollowing(true);
            disposables.add(new FollowService().updateProfileFollow(new FollowRequestBody(SsoUtils.getUserId(),
                    asset.getUser().getUserUuid()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ApiResponseConsumer.of(this, asset), AssetErrorConsumer.of(this, asset)));
            MimezaAnalyticsHelper.trackVideoFollowAction(MimezaAnalyticsCommonEvent.FOLLOWED, asset,
                    FollowOrUnFollowButtonType.VIDEO_DETAILS, currentReferrer, section);
        }
        // Refreshes the toolbar for the flag that was just flipped.
        updateFollowState();
    }

    /**
     * Report, and delete for the signed-in user's own video.
     */
    private void showMoreOptions(View anchor) {
        UGCFeedAsset asset = getCurrentAsset();
        if (asset == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.inflate(R.menu.detail_more_options);
        // A video counts as the user's own when a user is signed in and the uploader uuid equals
        // that id; createFeedAsset sets this uuid for a local post.
        boolean ownVideo = SsoUtils.hasUserId() && asset.getUser() != null
                && AndroidUtils.areEqual(SsoUtils.getUserId(), asset.getUser().getUserUuid());
        // The report item appears only when the asset has a report url.
        popupMenu.getMenu().findItem(R.id.detail_menu_report).setVisible(!AndroidUtils.isEmpty(asset.getReportUrl()));
        popupMenu.getMenu().findItem(R.id.detail_menu_delete).setVisible(ownVideo);
        // The position is taken now; delete falls back to it when the asset itself is no longer
        // found in the list.
        popupMenu.setOnMenuItemClickListener(PopupMenuItemListener.of(this, asset, currentPosition));
        popupMenu.show();
    }

    private void startDownload(String url) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("url", url);
        // Results arrive on the main looper, so onDownloadResult can touch views.
        intent.putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Only the download result code with data is handled, and nothing is handled once
                // the activity is finishing.
                if (resultCode == DOWNLOAD_RESULT_CODE && resultData != null && !isFinishing()) {
                    onDownloadResult(resultData);
                }
            }
        });
        startService(intent);
    }

    /**
     * Progress shows in the loading panel; a failure is told by DownloadService itself.
     */
    private void onDownloadResult(Bundle resultData) {
        // The bundle is checked in order: failure, then completion, then progress. A bundle with
        // downloadPercent 40 and neither flag shows the panel with the progress text for 40.
        if (resultData.getBoolean("downloadFail")) {
            showLoading(false);
        } else if (resultData.getBoolean("canshare")) {
            showLoading(false);
            ToastHelper.showToast(this, getString(R.string.detail_download_done), Toast.LENGTH_SHORT);
        } else if (resultData.containsKey("downloadPercent")) {
            showLoading(true);
            binding.waitingText.setText(getString(R.string.detail_download_progress,
                    resultData.getInt("downloadPercent")));
        }
    }

    // ---- callbacks of the helper classes in this package ----

    static void onViewClicked(UGCDetailActivity activity, View view) {
        // These are the ids of the three views wired in onCreate; any other id is ignored.
        switch (view.getId()) {
            case R.id.actionbar_back_button:
                activity.onBackPressed();
                break;
            case R.id.more_options:
                activity.showMoreOptions(view);
                break;
            case R.id.toolbar_profile_meta:
                activity.toggleFollow();
                break;
            default:
                break;
        }
    }

    /**
     * Follow answered; a refusal reverts the follow.
     */
    static void onApiResponse(UGCDetailActivity activity, UGCFeedAsset asset, UGCBaseApiResponse response) {
        // A null response counts as a refusal and takes the same path as a failed request, with no
        // throwable to log.
        if (response == null || !response.isSuccess()) {
            onAssetError(activity, asset, null);
        }
    }

    /**
     * Unfollow answered; a refusal reverts the unfollow.
     */
    static void onAssetApiResponse(UGCDetailActivity activity, UGCFeedAsset asset, UGCBaseApiResponse response) {
        // Same rule as onApiResponse, but the asset goes back to following.
        if (response == null || !response.isSuccess()) {
            onAssetFailure(activity, asset, null);
        }
    }

    /**
     * Follow failed.
     */
    static void onAssetError(UGCDetailActivity activity, UGCFeedAsset asset, Throwable throwable) {
        if (throwable != null) {
            Logger.caughtException(throwable);
        }
        // Restores the state from before the follow tap, refreshes the toolbar and tells the user.
        asset.setFollowing(false);
        activity.updateFollowState();
        ToastHelper.showToast(activity, activity.getString(R.string.detail_follow_failed), Toast.LENGTH_SHORT);
    }

    /**
     * Unfollow failed.
     */
    static void onAssetFailure(UGCDetailActivity activity, UGCFeedAsset asset, Throwable throwable) {
        if (throwable != null) {
            Logger.caughtException(throwable);
        }
        // Restores following, the state from before the unfollow tap.
        asset.setFollowing(true);
        activity.updateFollowState();
        ToastHelper.showToast(activity, activity.getString(R.string.detail_follow_failed), Toast.LENGTH_SHORT);
    }

    /**
     * The video was deleted: it leaves the list, and the one now in its place plays.
     */
    static void onAssetLoaded(UGCDetailActivity activity, UGCFeedAsset asset, int position, UGCBaseAsset response) {
        List<UGCFeedAsset> items = activity.adapter.getItems();
        // The asset is found by equality first; the menu's position is the fallback, and the
        // bounds check below drops a position that no longer fits.
        int index = items.indexOf(asset);
        if (index < 0) {
            index = position;
        }
        if (index < 0 || index >= items.size()) {
            return;
        }
        items.remove(index);
        activity.adapter.notifyItemRemoved(index);
        // Resetting the pair makes the next settle treat the video now at that index as new,
        // rather than as the one already playing.
        if (index == activity.currentPosition) {
            activity.currentPosition = RecyclerView.NO_POSITION;
            activity.currentHolder = null;
        }
        // With videos left, the one now on screen plays after layout; with none, the empty state
        // shows.
        if (items.isEmpty()) {
            activity.showEmptyState();
        } else {
            activity.settleWhenLaidOut();
        }
    }

    /**
     * Delete failed.
     */
    static void onAssetLoadError(Throwable throwable) {
        Logger.caughtException(throwable);
        // No activity reaches this static callback, so the toast uses the application from
        // AndroidUtils.
        ToastHelper.showToast(AndroidUtils.getApplication(),
                AndroidUtils.getString(R.string.detail_delete_failed), Toast.LENGTH_SHORT);
    }

    /**
     * A page of videos arrived (first page or a later one).
     */
    static void onListReceived(UGCDetailActivity activity, List list) {
        // The in-flight flag is cleared first so paging can ask for the next page.
        activity.pageInfo.setFetchingNextPage(false);
        activity.showLoading(false);
        // The count before the change is where the new rows are announced as inserted; with 10
        // rows and a page of 5, positions 10 to 14 are announced.
        int before = activity.adapter.getItemCount();
        if (list != null && !list.isEmpty()) {
            activity.adapter.setItems(new ArrayList<UGCFeedAsset>(list));
            activity.adapter.notifyItemRangeInserted(before, list.size());
        }
        // An empty screen after a page shows the empty state; only the first rows to arrive start
        // playback, since later pages append below a video already playing.
        if (activity.adapter.getItemCount() == 0) {
            activity.showEmptyState();
        } else if (before == 0) {
            activity.settleWhenLaidOut();
        }
    }

    /**
     * Banner cards are not shown on this screen.
     */
    static Object convertList(List list) {
        return UgcFeedCardHelper.filterBanners(list);
    }

    static void onListError(Throwable throwable) {
        Logger.caughtException(throwable);
    }

    static void onRetry(UGCDetailActivity activity) {
        // Retries from the first page, showing the loading panel again.
        activity.loadFirstPage();
    }

    /**
     * Loading a page failed: an empty screen offers to retry.
     */
    void handleError(Throwable throwable) {
        Logger.error(TAG, "detail feed load failed");
        // Cleared so that a later scroll can ask for the page again.
        pageInfo.setFetchingNextPage(false);
        if (adapter.getItemCount() == 0) {
            // Only an empty screen shows the error with retry, worded by whether the network is
            // connected. With videos on screen, the failure only hides the loader.
            showError(AndroidUtils.isNetworkConnected(this) ? getString(R.string.detail_load_failed)
                    : getString(R.string.error_connection_msg), true);
        } else {
            showLoading(false);
        }
    }

    static boolean onMenuItemSelected(UGCDetailActivity activity, UGCFeedAsset asset, int position, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.detail_menu_report:
                Intent intent = new Intent(activity, ReportActivity.class);
                // The report page opens with the asset's report url.
                intent.putExtra("webContentUrl", asset.getReportUrl());
                activity.startActivity(intent);
                return true;
            case R.id.detail_menu_delete:
                Observable<UGCBaseAsset> delete = activity.repository.deleteItem(asset.getContentId());
                // When deleteItem gives no observable, nothing is sent and the video stays.
                if (delete != null) {
                    activity.disposables.add(delete.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(AssetSuccessConsumer.of(activity, asset, position), ErrorConsumer.getInstance()));
                }
                // Both handled items consume the click; any other item goes back to the menu.
                return true;
            default:
                return false;
        }
    }

    // ---- DetailView ----

    @Override
    public void showEmptyState() {
        // May be called from any thread. The check runs when the runnable does, so rows that
        // arrived in the meantime keep the message hidden.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && adapter.getItemCount() == 0) {
                    // No retry is offered, because nothing was found rather than a load failing.
                    showError(getString(R.string.no_content_found), false);
                }
            }
        });
    }

    // ---- ErrorMessageView.ErrorActionListener ----

    @Override
    public void onRetryClicked(View view) {
        // Posted to run after the error view's click handling returns.
        binding.getRoot().post(RetryRunnable.of(this));
    }

    @Override
    public void onNoContentClicked(View view) {
        // With nothing to show, the screen closes.
        finish();
    }

    // ---- UgcFeedListener ----

    @Override
    public void onTagSelected(String tagName) {
        Intent searchIntent = new Intent(this, SearchresultActivity.class);
        searchIntent.putExtra("searchQuery", tagName);
        // Searches by tag, passing this screen's referrer and section on to the search screen.
        searchIntent.putExtra("searchType", "tags");
        searchIntent.putExtra("activityReferrer", currentReferrer);
        searchIntent.putExtra("activitySection", section);
        startActivity(searchIntent);
    }

    /**
     * Retries the upload of the user's own video that has not reached the server.
     */
    @Override
    public void onAssetSelected(UGCFeedAsset feedAsset) {
        // Only one upload runs at a time: while UploadService is running, the tap does nothing.
        if (feedAsset == null || AppBootstrap.isServiceRunning(UploadService.class, this)) {
            return;
        }
        Intent intent = new Intent(this, UploadService.class);
        // The asset url is the local video path set by createFeedAsset, and feedInfo carries the
        // upload details stored there.
        intent.putExtra("filepath", feedAsset.getUrl());
        intent.putExtra("feed", feedAsset);
        intent.putExtra("feedInfo", feedAsset.getLocalVideoUploadDetails());
        startService(intent);
    }

    /**
     * Downloads the video at the url to the downloads folder.
     */
    @Override
    public void onAssetSelected(String url) {
        // An empty url is ignored.
        if (!AndroidUtils.isEmpty(url)) {
            startDownload(url);
        }
    }

    // ---- ReferrerProvider ----

    @Override
    public PageReferrer getCurrentReferrer() {
        return currentReferrer;
    }

    @Override
    public PageReferrer getPreviousReferrer() {
        return previousReferrer;
    }

    // ---- VideoPlaybackListener ----

    @Override
    public void onVideoPlayback(MimezaVideoStartAction videoStartAction, MimezaVideoEndAction videoEndAction,
                                VideoPlaybackParams videoPlaybackParams, UGCFeedAsset ugcFeedAsset,
                                boolean vipContent) {
        // Only the end of playback is reported here, under this screen's section; the start is
        // tracked in onPageSettled.
        VideoAnalyticsHelper analyticsHelper = VideoAnalyticsHelper.getInstance(this);
        analyticsHelper.setSection(section);
        analyticsHelper.endPlayback(videoEndAction, videoPlaybackParams, ugcFeedAsset);
    }

    // ---- BeaconRequestListener ----

    @Override
    public void onBeaconRequest(BeaconRequestType type, int position) {
        Logger.d(TAG, "beacon request " + type + " for position " + position);
        // Only a followers request for the playing video refreshes the toolbar; every request is
        // logged.
        if (type == BeaconRequestType.PROFILE_FOLLOWERS && position == currentPosition) {
            updateFollowState();
        }
    }

    // ---- BeaconInfoListener ----

    @Override
    public void onBeaconInfo(FeedBeaconInfoAsset beaconInfo, UGCFeedAsset asset, int position) {
        if (beaconInfo != null && asset != null) {
            // The beacon's follow flag is stored on the asset even when that video is not playing,
            // so it shows once the video settles.
            asset.setFollowing(beaconInfo.isFollowing());
            // Compared by reference with the playing asset.
            if (asset == getCurrentAsset()) {
                updateFollowState();
            }
        }
    }

    // ---- IntentResultListener ----

    /**
     * A related video was tapped: it opens in a new detail screen over the related page.
     */
    @Override
    public void onResult(Intent intent, int requestCode, Object payload) {
        if (intent == null) {
            return;
        }
        if (payload instanceof UGCFeedAsset) {
            // The tapped asset, when given, becomes the selected video of the new screen.
            intent.putExtra("ugc_feed_asset", (UGCFeedAsset) payload);
        }
        intent.putExtra("activityReferrer", currentReferrer);
        intent.putExtra("activitySection", section);
        startActivity(intent);
    }

    // ---- lifecycle ----

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter.getPlayer() != null) {
            // Tells the player the activity is in the foreground again.
            adapter.getPlayer().setActivityState(false);
        }
        // On the first resume after onCreate, paused is false, so nothing resumes here and
        // onPageSettled starts playback instead.
        if (paused && currentHolder != null) {
            adapter.resumeHolder(currentHolder);
        }
        paused = false;
    }

    @Override
    protected void onPause() {
        paused = true;
        if (adapter.getPlayer() != null) {
            adapter.getPlayer().setActivityState(true);
        }
        // currentHolder is still null here if no video has settled yet.
        adapter.pauseHolder(currentHolder);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification or deep link with nothing behind it: home comes next.
        if (isTaskRoot()) {
            startActivity(IntentFactory.mimezaHomeIntent());
            // No transition animation plays between this screen and home.
            overridePendingTransition(0, 0);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Disposed first so that no late result reaches the adapter or player after they are
        // released.
        disposables.dispose();
        adapter.releasePlayer();
        repository.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
