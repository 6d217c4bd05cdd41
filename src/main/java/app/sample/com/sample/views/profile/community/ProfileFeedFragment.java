/*
 * Shows one profile or community tab's feed of user videos in a RecyclerView and pages through it
 * with a PaginationLoader backed by ProfileFeedPresenter. onCreate reads the tab, profile and
 * analytics section from the arguments. onViewCreated builds the list, the error view and the
 * presenter. Paging starts when the tab is visible and has a view, through either onViewCreated or
 * setUserVisibleHint. Pages come back on the main thread through ProfileFeedListConsumer into
 * onFeedLoaded, which updates the adapter and the shared pageInfo and sends list-view analytics.
 * Refresh, retry and local-tab reloads clear the adapter and build a new paginator.
 */
package app.sample.com.sample.views.profile.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.listeners.FeedScrollListener;
import app.sample.com.sample.decoration.GridSpacingDecoration;
import app.sample.com.sample.cutomviews.UGCGridLayoutManager;
import app.sample.com.sample.helpers.PaginationLoader;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.callbacks.ItemClickListener;
import app.sample.com.sample.views.landing.feed.BaseLandingFragment;
import app.sample.com.sample.views.profile.activity.UGCProfileActivity;
import app.sample.com.sample.views.profile.adapter.ProfileFeedAdapter;
import app.sample.com.sample.views.profile.contract.ProfileFeedView;
import app.sample.com.sample.views.profile.presenter.ProfileFeedPresenter;

import com.mimeza.R;
import com.mimeza.databinding.FragmentProfileFeedBinding;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.core.PageReferrerHolder;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.zalvefen.model.entity.PageType;
import com.zalvefen.model.entity.UGCProfileAsset;
import com.zalvefen.utils.SsoUtils;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.text.ToastHelper;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.common.view.fragment.FragmentIdProvider;
import com.ralnofen.dhutil.helper.error.ErrorMapper;
import com.ralnofen.dhutil.view.ErrorMessageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfileFeedFragment extends BaseLandingFragment<FragmentProfileFeedBinding> implements FeedScrollListener, ItemClickListener<UGCFeedAsset>, ProfileFeedView, IntentResultListener, ErrorMessageView.ErrorActionListener {
    /**
     * Tab descriptor taken from the arguments; it decides the feed URL, local versus remote
     * behaviour, layout, page type and referrer.
     */
    UGCProfileAsset.ProfileTabFeed feedTab;
    /**
     * Holds only the most recent non-empty page, not the whole list; onFeedSelected re-sends
     * analytics for this page.
     */
    List<UGCFeedAsset> feedAssets;
    public static final String TAG = ProfileFeedFragment.class.getSimpleName();
    private ProfileFeedPresenter presenter;
    private ProfileFeedAdapter adapter;
    private ErrorMessageView statusView;
    /**
     * Last value passed to setUserVisibleHint; onViewCreated uses it to start paging for a tab
     * that was shown before its view existed.
     */
    private boolean userVisible;
    FragmentProfileFeedBinding binding;
    private PageReferrer pageReferrer;
    private MimezaAnalyticsEventSection analyticsSection;
    private UGCProfileAsset profileAsset;
    /**
     * Null until the first initPaginator call; the null check keeps remote tabs from building it
     * twice, while reloads and refreshes replace it.
     */
    private PaginationLoader<List<UGCFeedAsset>> paginator;
    /**
     * Set once any page arrives, even an empty one; after that, showError uses a toast instead of
     * the full-screen error view.
     */
    boolean dataLoaded;
    /**
     * -1 means no tab position was supplied.
     */
    private int feedPosition = -1;

    /**
     * Stores the arguments under the keys that readArguments reads back in onCreate; the position
     * is read with getInt and defaults to -1.
     */
    public static ProfileFeedFragment newInstance(UGCProfileAsset.ProfileTabFeed entity, int position, UGCProfileAsset entityProfile, MimezaAnalyticsEventSection section) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("feed_entity_bundle", entity);
        bundle.putSerializable("adapter_position", position);
        bundle.putSerializable("asset_profile_bundle", entityProfile);
        bundle.putSerializable("asset_profile_bundle", entityProfile);
        bundle.putSerializable("section", section);
        ProfileFeedFragment fragment = new ProfileFeedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }

    /**
     * Assigns pageInfoId from the shared id provider on the first call and returns the same id
     * afterwards; -1 marks it as not yet assigned.
     */
    @Override
    public long getDuration() {
        if (pageInfoId == -1) {
            pageInfoId = FragmentIdProvider.getInstance().generateId();
        }
        return pageInfoId;
    }

    /**
     * Without a tab, returns the self or other-user profile referrer with no title. A community
     * section gives the community page. Otherwise it returns self or user profile with the tab
     * title; for example, tab "#dance" on the signed-in user's own profile gives SELF_PROFILE with
     * "dance". analyticsSection is read without a null check whenever a tab exists, so a tab must
     * come with a section.
     */
    @Override
    public PageReferrer getPageReferrer() {
        // refer the source according to the currently opened profile
        if (feedTab == null) {
            if (profileAsset != null && profileAsset.getUserId() != null && profileAsset.getUserId().equalsIgnoreCase(SsoUtils.getUserId())) {
                return new PageReferrer(MimezaReferrer.SELF_PROFILE);
            }
            return new PageReferrer(MimezaReferrer.USER_PROFILE);
        }   else if (analyticsSection.getEventSection().equalsIgnoreCase(MimezaAnalyticsEventSection.MIMEZA_COMMUNITY.getEventSection())) {
            return new PageReferrer(MimezaReferrer.MIMEZA_COMMUNITY_PAGE);
        }
        else {
            if (profileAsset != null && profileAsset.getUserId() != null && profileAsset.getUserId().equalsIgnoreCase(SsoUtils.getUserId())) {
                return new PageReferrer(MimezaReferrer.SELF_PROFILE, getFeedTitle(feedTab));
            }
        }
        return new PageReferrer(MimezaReferrer.USER_PROFILE, getFeedTitle(feedTab));
    }


    @Override
    public void showProgress(boolean show) {
        binding.profileFullscreenFeedProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FragmentProfileFeedBinding) inflateBinding(inflater, container, R.layout.fragment_profile_feed, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list gets its adapter and layout manager before the paginator below is attached to
        // it; feedTab is dereferenced for the presenter, so the arguments must carry a tab.
        setupRecyclerView();
        statusView = new ErrorMessageView(binding.errorParent, getContext(), this);
        presenter = new ProfileFeedPresenter(this, pageInfo, feedTab.isLocalTab(), getPageType());
        // Covers a tab made visible before its view existed; at that time setUserVisibleHint
        // skipped initPaginator because getView() returned null.
        if (userVisible && paginator == null) {
            initPaginator();
        }
    }

    private void initPaginator() {
        Logger.d(TAG, "init pagination observable component");
        // The presenter supplies the pages and the shared pageInfo holds the paging state; each
        // call builds a new loader and replaces the field.
        paginator = PaginationLoader.newBuilder(binding.profileFeedList, presenter)
                .setThreshold(4)
                .setInitialCount(0)
                .setLoadOnAttach(true)
                .setPageInfo(pageInfo)
                .setMaxRetries(0)
                .build();

        // bindToLifecycle ties the subscription to the fragment's lifecycle, and delivery on the
        // main thread is needed because onFeedLoaded changes views; IgnoreErrorConsumer drops
        // errors from this stream.
        paginator.loadPages()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProfileFeedListConsumer.create(this), IgnoreErrorConsumer.getInstance());
    }

    // Handles a page of assets delivered by the paginator
    void onFeedLoaded(List<UGCFeedAsset> feedAssets) {
        // Marks fetching as finished before anything else; only non-empty pages are added to
        // pageInfo's stories, and they are added as read-only views.
        pageInfo.setFetchingNextPage(false);
        if (!feedAssets.isEmpty()) {
            pageInfo.addStories(Collections.unmodifiableList(feedAssets));
        }
        ProfileFeedAdapter adapter = (ProfileFeedAdapter) binding.profileFeedList.getAdapter();
        dataLoaded = true;
        if (feedAssets != null && feedAssets.size() > 0) {
            binding.profileFullscreenFeedProgress.setVisibility(View.GONE);
            binding.profileFeedList.setVisibility(View.VISIBLE);
            binding.localDraftsEmptyErrorMsg.setVisibility(View.GONE);
            this.feedAssets = feedAssets;
            // The page number comes from a string in pageInfo; 0 marks the first page, and
            // sendFeedAnalytics then uses the parent's referrer.
            boolean isFirstPage = Integer.parseInt(pageInfo.getNextPageInfo().getPageNumber()) == 0 ? true : false;
            if (getUserVisibleHint()) {
                sendFeedAnalytics(isFirstPage, Integer.parseInt(pageInfo.getNextPageInfo().getPageNumber()), feedAssets);
            }
            // The adapter gets the new page, then the last feedAssets.size() positions are
            // notified as inserted. For example, with 20 items after a page of 8, it notifies 8
            // items starting at 12.
            adapter.setItems((ArrayList) feedAssets);
            adapter.notifyItemRangeInserted(adapter.getItemCount() - feedAssets.size(), feedAssets.size());
        } else {
            // An empty page shows a text instead of the list: the drafts message for local tabs,
            // the generic no-videos message otherwise.
            String msg;
            if (feedTab.isLocalTab()) {
                msg = getString(R.string.draft_no_videos);
            } else {
                msg = getString(R.string.no_videos_found);
            }
            showMessage(msg);
        }
    }

    /**
     * After data has loaded, an error only shows a toast and the list stays visible. Before that,
     * an error with a message replaces the progress bar, list and empty text with the retry view.
     * An error without a message only hides the progress bar.
     */
    private void showError(BaseError error) {
        showProgress(false);
        if (dataLoaded) {
            ToastHelper.showToast(getContext(), error.getMessage(), Toast.LENGTH_SHORT);
        }
        else if (error != null && !AndroidUtils.isEmpty(error.getMessage()) && !dataLoaded) {
            binding.profileFullscreenFeedProgress.setVisibility(View.GONE);
            binding.errorParent.setVisibility(View.VISIBLE);
            binding.localDraftsEmptyErrorMsg.setVisibility(View.GONE);
            binding.profileFeedList.setVisibility(View.GONE);
            statusView.showErrorAction(error.getMessage(), true);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        Logger.d(TAG, "Error" + throwable.getMessage());
        showError(ErrorMapper.getBaseError(throwable));
    }

    @Override
    public void showConnectivityError(Throwable throwable) {
        // The base class reacts first, then the error takes the same display path as showError.
        super.showConnectivityError(throwable);
        showError(ErrorMapper.getBaseError(throwable));
    }


    /**
     * pageInfo may not exist yet when onCreate runs; when it does, its next page URL is set to the
     * tab's feed URL. The referrer is computed last because getPageReferrer reads profileAsset,
     * analyticsSection and feedTab.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            feedTab = (UGCProfileAsset.ProfileTabFeed) bundle.getSerializable("feed_entity_bundle");
            if (pageInfo != null) {
                pageInfo.getNextPageInfo().setNextPageUrl(feedTab.getFeedUrl());
            }
            profileAsset = (UGCProfileAsset) bundle.getSerializable("asset_profile_bundle");
            analyticsSection = (MimezaAnalyticsEventSection) bundle.getSerializable("section");
            feedPosition = bundle.getInt("adapter_position", -1);
            pageReferrer = getPageReferrer();
            pageReferrer.setUserAction(MimezaAnalyticsUserAction.CLICK);
        }
    }

    /**
     * The signed-in user's own profile with an uploads tab or a LIST display type gets a vertical
     * list with dividers. Every other case gets a 3-column staggered grid, or 2 columns for
     * COMMUNITY_GRID.
     */
    private void setupRecyclerView() {
        binding.profileFeedList.setBackgroundColor(LanguageThemeHelper.getSelectedColor());
        adapter = new ProfileFeedAdapter(new ArrayList<>(), this, false, this, pageReferrer, analyticsSection, feedTab);
        if (profileAsset != null && profileAsset.getUserId() != null && profileAsset.getUserId().equalsIgnoreCase(SsoUtils.getUserId()) && feedTab != null && (feedTab.getTabName().equalsIgnoreCase("uploads") || UGCProfileAsset.ProfileTabFeed.ProfileFeedDisplayType.LIST.equals(feedTab.getDisplayType()))) {
            // add item decoration to recycler view
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            binding.profileFeedList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
            binding.profileFeedList.setLayoutManager(manager);
            binding.profileFeedList.setItemViewCacheSize(10);
            binding.profileFeedList.setAdapter(adapter);
        } else {
            UGCGridLayoutManager manager = new UGCGridLayoutManager(3, LinearLayoutManager.VERTICAL);
            if (feedTab != null && feedTab.getDisplayType().equals(UGCProfileAsset.ProfileTabFeed.ProfileFeedDisplayType.COMMUNITY_GRID)) {
                manager.setSpanCount(2);
            }
            manager.setGapStrategy(2);
            GridSpacingDecoration itemDecoration = new GridSpacingDecoration(2, 3, true);
            binding.profileFeedList.addItemDecoration(itemDecoration);
            binding.profileFeedList.setLayoutManager(manager);
            binding.profileFeedList.setItemViewCacheSize(10);
            binding.profileFeedList.setAdapter(adapter);
        }
    }

    @Override
    public PageType getPageType() {
        // COMMUNITY_GRID tabs map to the community page type; all other tabs, and a missing tab,
        // map to profile.
        return feedTab != null && feedTab.getDisplayType().equals(UGCProfileAsset.ProfileTabFeed.ProfileFeedDisplayType.COMMUNITY_GRID) ? PageType.COMMUNITY_PAGE : PageType.PROFILE;
    }

    /**
     * Acts only for local tabs. It hides the list, clears the adapter, updates pageInfo and resets
     * the activity-wide refresh flag so that onResume does not reload again, then builds a new
     * paginator.
     */
    private void reloadFeed() {
        // Clears the list and loads the feed again
        if (feedTab != null && feedTab.isLocalTab()) {
            binding.profileFeedList.setVisibility(View.GONE);
            showProgress(true);
            clearFeedAdapter();
            updatePageInfo();
            UGCProfileActivity.isRefreshNeeded = false;
            initPaginator();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRefreshNeeded is a static flag on UGCProfileActivity; reloadFeed clears it only for
        // local tabs, so a remote tab leaves it set.
        if (UGCProfileActivity.isRefreshNeeded) {
            reloadFeed();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Remote tabs start paging once, on their first visibility with a view; local tabs reload
        // each time they become visible.
        if (userVisible && paginator == null && getView() != null && feedTab != null && !feedTab.isLocalTab()) {
            initPaginator();
        }
        if (userVisible && getView() != null && feedTab != null && feedTab.isLocalTab()) {
            reloadFeed();
        }
    }


    private void clearFeedAdapter() {
        // Works on the adapter attached to the list, which is the one created by
        // setupRecyclerView.
        ProfileFeedAdapter adapter = (ProfileFeedAdapter) binding.profileFeedList.getAdapter();
        adapter.clearItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public void onRetryClicked(View view) {
        // Does nothing before onViewCreated has created the presenter; otherwise it switches to
        // the progress state and then refreshes the same way as a swipe.
        if (presenter != null) {
            binding.profileFullscreenFeedProgress.setVisibility(View.VISIBLE);
            binding.localDraftsEmptyErrorMsg.setVisibility(View.GONE);
            binding.errorParent.setVisibility(View.GONE);
            binding.profileFeedList.setVisibility(View.GONE);
            handleSwipeRefresh();
        }
    }

    @Override
    public void onNoContentClicked(View view) {

    }

    @Override
    public void handleSwipeRefresh() {
        // Resets the next page URL to the tab's feed URL before building a new paginator, so
        // paging starts again from the beginning.
        if (binding.profileFeedList != null) {
            Logger.d(TAG, "refreshing feed list... ");
            binding.profileFullscreenFeedProgress.setVisibility(View.VISIBLE);
            binding.profileFeedList.setVisibility(View.GONE);
            clearFeedAdapter();
            pageInfo.getNextPageInfo().setNextPageUrl(feedTab.getFeedUrl());
            initPaginator();
        }
    }

    /**
     * Shows the text in place of both the list and the progress bar.
     */
    private void showMessage(String msg) {
        binding.profileFullscreenFeedProgress.setVisibility(View.GONE);
        binding.localDraftsEmptyErrorMsg.setVisibility(View.VISIBLE);
        binding.profileFeedList.setVisibility(View.GONE);
        binding.localDraftsEmptyErrorMsg.setText(msg);
    }

    public void sendFeedAnalytics(boolean isFirstPage, int pageIndex, List<UGCFeedAsset> feedAssets) {
        // Sends nothing for an empty list or when the parent is not a PageReferrerHolder. The
        // first page uses the parent's referrer and later pages use this fragment's. The parent's
        // REFERRER_RAW argument is passed along, or an empty string when the parent has no
        // arguments.
        if (!AndroidUtils.isNullOrEmpty(feedAssets) && getParentFragment() instanceof PageReferrerHolder) {
            PageReferrer referrer = isFirstPage ? ((PageReferrerHolder)getParentFragment()).getPageReferrer() : pageReferrer;
            String referrerRaw = getParentFragment() != null && getParentFragment().getArguments() != null ? getParentFragment().getArguments().getString("REFERRER_RAW") : "";
            MimezaAnalyticsHelper.trackProfileVideoListView(profileAsset, feedAssets, feedTab, referrer, feedPosition, pageIndex, analyticsSection, referrerRaw);
        }
    }

    public String getFeedTitle(UGCProfileAsset.ProfileTabFeed feed) {
        // A null tab gives an empty title; one leading "#" is removed, so "#dance" gives "dance"
        // and "uploads" stays as it is.
        if (feed == null) {
            return "";
        }
        return feed.getTabName().startsWith("#") ? feed.getTabName().substring(1) : feed.getTabName();
    }

    @Override
    public void onFeedSelected(int position) {
        // Re-sends analytics for the last loaded page only when this fragment is visible, has
        // data, and its ProfileFragment parent reports the given position as its current tab.
        if (feedAssets != null && feedAssets.size() > 0 && userVisible && getParentFragment() != null && getParentFragment() instanceof ProfileFragment && ((ProfileFragment) getParentFragment()).isCurrentTab(position)) {
            sendFeedAnalytics(Integer.parseInt(pageInfo.getNextPageInfo().getPageNumber()) == 0, Integer.parseInt(pageInfo.getNextPageInfo().getPageNumber()), feedAssets);
        }
    }

    @Override
    public void onItemClick(UGCFeedAsset item, int pos) {
        // A click is tracked only while this fragment is the tab visible to the user.
        if (getUserVisibleHint()) {
            MimezaAnalyticsHelper.trackVideoCardView(item, pageReferrer, pos, analyticsSection);
        }
    }
}
