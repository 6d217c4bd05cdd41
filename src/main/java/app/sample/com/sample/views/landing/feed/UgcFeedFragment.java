/*
 * Shows one tab's content as a two-column staggered grid, filled page by page. onCreate lets the
 * base class build the page info, then reads the tab from the arguments and points the next-page
 * URL at the tab's first feed URL. The first pagination starts once a view exists and the fragment
 * is visible, from onViewReady or onUserVisibleChanged; each non-empty page is appended to the
 * page info and the adapter and reported to analytics. Errors passed to showError or
 * showConnectivityError appear full screen while nothing is shown, and as a toast afterwards.
 * Swipe refresh, retry and no-content actions rebuild the page info and start paging again.
 */
package app.sample.com.sample.views.landing.feed;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import app.sample.com.sample.views.landing.adapters.UGCFeedAdapter;
import app.sample.com.sample.views.landing.activities.UGCLandingActivity;
import app.sample.com.sample.views.landing.presenter.FeedLoadPresenter;

import com.mimeza.R;
import com.mimeza.databinding.FragmentUgcFeedBinding;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.core.PageReferrerHolder;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.text.ToastHelper;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.common.view.fragment.FragmentIdProvider;
import com.ralnofen.dhutil.helper.error.ErrorMapper;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.model.entity.upgrade.TabInfo;
import com.ralnofen.dhutil.view.ErrorMessageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UgcFeedFragment extends BaseLandingFragment<FragmentUgcFeedBinding> implements FeedScrollListener,
        ItemClickListener<UGCFeedAsset>, ErrorMessageView.ErrorActionListener {

    public static final String TAG = UgcFeedFragment.class.getSimpleName();
    /**
     * Null until the first pagination starts; onViewReady and onUserVisibleChanged check it so
     * that first start happens once, and refresh or retry replace it.
     */
    private PaginationLoader<List<UGCFeedAsset>> paginationComponent;
    private FeedLoadPresenter feedPresenter;
    /**
     * True once a non-empty page has been shown since the last refresh; it decides between toast
     * and full-screen error and whether showProgress touches the pagination loader.
     */
    boolean hasData;
    private ErrorMessageView errorView;
    /**
     * Set while a swipe refresh is in flight so that another pull is ignored; the first non-empty
     * page or an error message clears it.
     */
    boolean refreshing;
    private TabInfo tabInfo;
    /**
     * Sent with list-view analytics; it stays -1 only when there are no arguments.
     */
    private int adapterPosition = -1;
    private PageReferrer referrer;
    /**
     * Holds only the most recent non-empty page, not the whole list; onFeedSelected re-reports it.
     */
    List<UGCFeedAsset> feedItems;
    private MimezaAnalyticsEventSection eventSection;
    /**
     * Mirrors setUserVisibleHint through onUserVisibleChanged.
     */
    private boolean visibleToUser;

    public static UgcFeedFragment newInstance(Bundle bundle) {
        UgcFeedFragment f = new UgcFeedFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public PageReferrer getPageReferrer() {
        // The tab name, without one leading '#', becomes the referrer id; with no tab loaded the
        // id is null.
        PageReferrer referrer = tabInfo == null ? new PageReferrer(MimezaReferrer.HOME, null) :
                new PageReferrer(MimezaReferrer.HOME, getInitialUrl(tabInfo));
        return referrer;
    }

    @Override
    public long getDuration() {
        // Assigns the id lazily and only once; later calls return the same value, so the page info
        // is always recreated and looked up under one id.
        if (pageInfoId == -1) {
            pageInfoId = FragmentIdProvider.getInstance().generateId();
        }
        return pageInfoId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it creates pageInfo, which loadTabInfo writes the
        // initial URL into.
        super.onCreate(savedInstanceState);
        loadTabInfo(getArguments());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // The binding is kept across view recreation, so the layout is inflated once per fragment
        // instance and the grid's adapter survives.
        if (binding == null) {
            setBinding(inflateBinding(inflater, container,
                    R.layout.fragment_ugc_feed, false));
        }
        return binding.getRoot();
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        setupViews();
        // Covers the case where the fragment became visible before its view existed, when
        // onUserVisibleChanged could not start paging.
        if (visibleToUser && paginationComponent == null) {
            startPagination();
        }
    }

    private void loadTabInfo(Bundle extras) {
        if (extras != null) {
            // The referrer is built only after tabInfo is set, so it carries the tab name.
            tabInfo = (TabInfo) extras.getSerializable(AppStatePreference.APP_TAB_CREATION_INFO.getName());// fetches tabInfo for this fragment
            Logger.d(TAG, "Initial page URL :: " + tabInfo.getTabInitialFeedUrl());
            pageInfo.getNextPageInfo().setNextPageUrl(tabInfo.getTabInitialFeedUrl());
            // Bundle.getInt returns 0 when the "adapter_position" key is absent.
            adapterPosition = extras.getInt("adapter_position");
            referrer = getPageReferrer();
            referrer.setUserAction(MimezaAnalyticsUserAction.CLICK);
            eventSection = MimezaAnalyticsEventSection.MIMEZA_HOME;
        }
    }

    private void startPagination() {
        Logger.d(TAG, "init pagination observable component");
        // Built from the current pageInfo and feedPresenter, so callers must have reset pageInfo,
        // and setupViews must have created the presenter.
        paginationComponent = PaginationLoader.newBuilder(binding.ugcFeedList, feedPresenter)
                .setThreshold(4)
                .setInitialCount(0)
                .setLoadOnAttach(true)
                .setPageInfo(pageInfo)
                .setMaxRetries(0)
                .build();

        // Results are observed on the main thread because the handler updates views and the
        // adapter; stream errors are only logged, with no message on screen.
        paginationComponent
                .loadPages()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(assets -> {
                    // Empty or null pages change none of the flags or views below; with nothing
                    // on screen they show the no-content message.
                    if (assets != null && assets.size() > 0) {
                        // Any non-empty page ends a refresh and hides both progress indicators.
                        refreshing = false;
                        showProgress(false);
                        pageInfo.setFetchingNextPage(false);
                        pageInfo.addStories(Collections.unmodifiableList(assets));
                        UGCFeedAdapter adapter = (UGCFeedAdapter) binding.ugcFeedList.getAdapter();
                        binding.fullscreenFeedProgress.setVisibility(View.GONE);
                        binding.ugcFeedList.setVisibility(View.VISIBLE);
                        hasData = true;
                        feedItems = assets;
                        // The page number string is parsed on each page; it must be numeric, as
                        // the "0" set by updatePageInfo is.
                        boolean isFirstPage = Integer.parseInt(pageInfo.getNextPageInfo()
                                .getPageNumber()) == 0;
                        reportAnalytics(isFirstPage, Integer.parseInt(pageInfo.getNextPageInfo()
                                .getPageNumber()), assets);
                        // New rows are announced as a range after the old count: with 20 items
                        // shown and a page of 10, positions 20 to 29 are inserted. The cast
                        // requires the emitted list to be an ArrayList.
                        int countBefore = adapter.getItemCount();
                        adapter.addItems((ArrayList<UGCFeedAsset>) assets);
                        adapter.notifyItemRangeInserted(countBefore, adapter.getItemCount() - countBefore);
                    } else if (!hasData) {
                        // The no-content text goes through showErrorMessage, so the user gets the
                        // same panel with retry and no-content actions.
                        showErrorMessage(new BaseError(AndroidUtils.getString(R.string.no_content_found)));
                    }
                }, throwable -> {
                    Logger.caughtException(throwable);
                });
    }

    @Override
    public void showProgress(boolean show) {
        // Before the first page the full-screen progress is used instead, so the small pagination
        // loader is only toggled once data is shown.
        if (hasData) {
            binding.paginationLoader.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void setupViews() {
        // The theme colour is applied on every view creation; the rest runs once per binding
        // because the adapter outlives the view.
        binding.ugcFeedList.setBackgroundColor(LanguageThemeHelper.getSelectedColor());
        if (binding.ugcFeedList.getAdapter() == null) {
            createAdapter();
            attachSwipeRefresh(binding.feedRefresh);
            errorView = new ErrorMessageView(binding.errorParent, getContext(), this);
            // The retry and no-content handlers do nothing until this presenter exists.
            feedPresenter = new FeedLoadPresenter(this, getPageType());
        }
    }

    private void createAdapter() {
        // Two vertical spans; moving items between spans closes gaps left by uneven card heights.
        UGCGridLayoutManager staggeredGridLayoutManager = new UGCGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        staggeredGridLayoutManager.setItemPrefetchEnabled(true);
        // The adapter starts empty and takes referrer and eventSection as loadTabInfo set them;
        // both are null if the fragment had no arguments.
        UGCFeedAdapter adapter = new UGCFeedAdapter(new ArrayList<UGCFeedAsset>(),
                this, referrer, this, eventSection);
        binding.ugcFeedList.setLayoutManager(staggeredGridLayoutManager);
        binding.ugcFeedList.setAdapter(adapter);
        binding.ugcFeedList.setItemViewCacheSize(10);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(2, 3, true);
        binding.ugcFeedList.addItemDecoration(itemDecoration);
    }

    private void clearAdapter() {
        UGCFeedAdapter adapter = (UGCFeedAdapter) binding.ugcFeedList.getAdapter();
        adapter.clearItems();
    }

    private void showErrorMessage(BaseError error) {
        refreshing = false;
        showProgress(false);
        // With content on screen the error is only a toast; without it, a non-empty message
        // replaces the progress and list with the error panel, and an empty or null message leaves
        // the views unchanged.
        if (hasData) {
            ToastHelper.showToast(getContext(), error.getMessage(), Toast.LENGTH_SHORT);
        } else {
            if (error != null && !AndroidUtils.isEmpty(error.getMessage())) {
                if (!hasData) {
                    binding.fullscreenFeedProgress.setVisibility(View.GONE);
                    binding.errorParent.setVisibility(View.VISIBLE);
                    binding.ugcFeedList.setVisibility(View.GONE);
                    errorView.showErrorAction(error.getMessage(), true);
                }
            }
        }
    }

    @Override
    public void showError(Throwable throwable) {
        super.showError(throwable);
        // The base call logs the throwable; ErrorMapper turns it into the message that is shown.
        showErrorMessage(ErrorMapper.getBaseError(throwable));
    }

    @Override
    public void showConnectivityError(Throwable throwable) {
        super.showConnectivityError(throwable);
        showErrorMessage(ErrorMapper.getBaseError(throwable));
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public void handleSwipeRefresh() {
        // A pull while a refresh is already running only stops the spinner.
        if (binding.feedRefresh != null && !refreshing) {
            Logger.d(TAG, "refreshing feed list... ");
            // When offline with content on screen, the current items are kept rather than cleared;
            // when offline with nothing shown, the reload still goes ahead.
            if (hasData && !AndroidUtils.isNetworkConnected(getContext())) {
                binding.feedRefresh.setRefreshing(false);
                return;
            }
            refreshing = true;
            binding.fullscreenFeedProgress.setVisibility(View.VISIBLE);
            binding.ugcFeedList.setVisibility(View.GONE);
            // Clearing hasData makes errors during the reload show full screen, and the page info
            // and adapter are emptied before the new pagination appends from page 0.
            hasData = false;
            resetPageInfo();
            clearAdapter();
            startPagination();
        }
        // The pull spinner is always stopped; during a reload the full-screen progress shows
        // instead.
        binding.feedRefresh.setRefreshing(false);
    }

    private void resetPageInfo() {
        // updatePageInfo builds a new page-0 object under the same id from getDuration, so the tab
        // URL must be set on it again; tabInfo must be non-null here.
        updatePageInfo();
        pageInfo.getNextPageInfo().setNextPageUrl(tabInfo.getTabInitialFeedUrl());
    }

    @Override
    public void onRetryClicked(View view) {
        // feedPresenter is null until setupViews runs, so a click before that does nothing.
        if (feedPresenter != null) {
            binding.fullscreenFeedProgress.setVisibility(View.VISIBLE);
            binding.errorParent.setVisibility(View.GONE);
            // The failed or empty first page has moved the page info on, so paging starts again from the tab's URL.
            resetPageInfo();
            startPagination();
        }
    }

    @Override
    public void onNoContentClicked(View view) {
        // Same restart as onRetryClicked, for the empty-feed action.
        if (feedPresenter != null) {
            binding.fullscreenFeedProgress.setVisibility(View.VISIBLE);
            binding.errorParent.setVisibility(View.GONE);
            // The failed or empty first page has moved the page info on, so paging starts again from the tab's URL.
            resetPageInfo();
            startPagination();
        }
    }

    public void reportAnalytics(boolean isFirstPage, int pagenumber, List<UGCFeedAsset> assets) {
        if (!AndroidUtils.isNullOrEmpty(assets)) {
            // Nothing is sent for an empty list or when the activity is not a PageReferrerHolder;
            // pagenumber is whatever pageInfo holds at call time.
            if (getActivity() instanceof PageReferrerHolder) {
                // The first page uses the activity's referrer and later pages this fragment's own.
                // The raw referrer falls back to "".
                PageReferrer pageReferrer = isFirstPage ? ((PageReferrerHolder) getActivity()).getPageReferrer() : referrer;
                String referrerRaw = getActivity() != null && getActivity().getIntent() != null ?
                        getActivity().getIntent().getStringExtra("REFERRER_RAW") : "";
                MimezaAnalyticsHelper.trackTabVideoListView(assets, tabInfo, pageReferrer, adapterPosition, pagenumber, eventSection, referrerRaw);
            }
        }
    }

    public String getInitialUrl(TabInfo tabInfo) {
        if (tabInfo == null) {
            return "";
        }
        // Returns the tab name, not a URL, with one leading '#' dropped: "#news" gives "news", and
        // a null tab gives "".
        return tabInfo.getTabName().startsWith("#") ? tabInfo.getTabName().substring(1) : tabInfo.getTabName();
    }

    @Override
    public void onItemClick(UGCFeedAsset item, int pos) {
        // Only records a card-view analytics event, and only while this tab is visible.
        if (visibleToUser) {
            MimezaAnalyticsHelper.trackVideoCardView(item, referrer, pos, eventSection);
        }
    }


    @Override
    public void onFeedSelected(int tabPosition) {
        // Re-sends the latest page's analytics when the landing activity reports this position as
        // its current tab and this fragment is visible with loaded items.
        if (feedItems != null && feedItems.size() > 0 && visibleToUser && getActivity() != null &&
                getActivity() instanceof UGCLandingActivity && ((UGCLandingActivity) getActivity()).isCurrentTab(tabPosition)) {
            boolean isFirstPage = Integer.parseInt(pageInfo.getNextPageInfo()
                    .getPageNumber()) == 0;
            reportAnalytics(isFirstPage, Integer.parseInt(pageInfo.getNextPageInfo()
                    .getPageNumber()), feedItems);
        }
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        this.visibleToUser = visible;
        // getView() must be non-null because pagination binds to the list; if the view comes
        // later, onViewReady starts paging instead.
        if (visibleToUser && paginationComponent == null && getView() != null) {
            startPagination();
        }
    }
}
