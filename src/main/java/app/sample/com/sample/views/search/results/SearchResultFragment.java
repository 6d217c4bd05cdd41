/*
 * Shows search results in a two-column grid that PaginationLoader pages through, using
 * SearchPresenter as the source. The arguments supply the query, type, title and deeplink. These
 * are copied onto pageInfo and shape the referrer built by createReferrer. onViewCreated sets up
 * the list, presenter, swipe refresh and error view in that order, then calls loadFeed. loadFeed
 * appends each non-empty page to the adapter, sends analytics while the fragment is visible, and
 * shows a no-content error when nothing has loaded. The hasContent and refreshing flags decide
 * whether an error is a toast or a fullscreen view, and whether a swipe starts a reload.
 */
package app.sample.com.sample.views.search.results;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.decoration.GridSpacingDecoration;
import app.sample.com.sample.cutomviews.UGCGridLayoutManager;
import app.sample.com.sample.helpers.PaginationLoader;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.callbacks.ItemClickListener;
import app.sample.com.sample.views.landing.adapters.UGCFeedAdapter;
import app.sample.com.sample.views.landing.feed.BaseLandingFragment;
import app.sample.com.sample.views.search.activities.SearchresultActivity;
import app.sample.com.sample.views.search.presenter.SearchPresenter;

import com.mimeza.R;
import com.mimeza.databinding.FragmentSearchResultBinding;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.core.PageReferrerHolder;
import com.zalvefen.customview.NHTabView;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.zalvefen.model.entity.PageType;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.analytics.referrer.PageReferrer;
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

/**
 * This class renders the search Results. It shows a fullscreen progress bar while loading the
 * query and result in case of error and empty results
 */

public class SearchResultFragment extends BaseLandingFragment<FragmentSearchResultBinding>
                                  implements ItemClickListener<UGCFeedAsset>,
        ErrorMessageView.ErrorActionListener {
    private PaginationLoader<List<UGCFeedAsset>> paginator;
    private ErrorMessageView statusView;
    private String searchQuery;
    private String searchType;
    private String searchTitle;
    private String searchDeeplink;
    /**
     * This is true from the start of a swipe reload until a non-empty page or an error arrives,
     * and it blocks a second swipe reload.
     */
    boolean refreshing;
    /**
     * This is true once any page has been added. A reload resets it, and it switches error display
     * from the fullscreen view to a toast.
     */
    boolean hasContent;
    private PageReferrer referrer;
    private PageReferrer activityReferrer;
    private MimezaAnalyticsEventSection eventSection;
    public static final String TAG = SearchResultFragment.class.getSimpleName();
    private SearchPresenter presenter;


    /**
     * Arguments must be read before createReferrer, because the referrer depends on searchType,
     * searchQuery and searchTitle. readArguments already builds one, and this call builds it again
     * from the same fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        readArguments(args);
        referrer = createReferrer();
        referrer.setUserAction(MimezaAnalyticsUserAction.CLICK);
    }

    /**
     * With null args, every search field stays null. In that case createReferrer gives a
     * MIMEZA_SEARCH referrer with a null query. activityReferrer defaults to an empty PageReferrer
     * and eventSection to MIMEZA_EXPLORE. The new referrer is also pushed to the host's bottom bar
     * when an activity is attached.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            this.searchQuery = args.getString("searchQuery");
            this.searchType = args.getString("searchType");
            this.searchTitle = args.getString("searchTitle");
            this.eventSection = (MimezaAnalyticsEventSection) args.get("activitySection");
            if(args.containsKey("searchDeeplink"))
                this.searchDeeplink = args.getString("searchDeeplink");
            this.activityReferrer = (PageReferrer)args.get("activityReferrer");
        }

        if(activityReferrer == null)
            activityReferrer = new PageReferrer();

        referrer = createReferrer();
        Logger.d(TAG, "CurrentPageReferrer : " + referrer);
        referrer.setUserAction(MimezaAnalyticsUserAction.CLICK);
        if (getActivity() != null) {
            View bottomBar = ((SearchresultActivity) getActivity()).findViewById(R.id.home_bottom_bar);
            if (bottomBar != null && bottomBar instanceof NHTabView) {
                ((NHTabView) bottomBar).setCurrentPageReferrer(referrer);
            }

        }
        updatePageInfo();
        pageInfo.setSearchQuery(searchQuery);
        pageInfo.setSearchType(searchType);
        pageInfo.setSearchDeeplink(searchDeeplink);
        if(eventSection == null) {
            eventSection = MimezaAnalyticsEventSection.MIMEZA_EXPLORE;
        }
    }

    /**
     * pageInfoId of -1 means no id has been assigned yet. The first call takes one from
     * FragmentIdProvider, and later calls return that same id.
     */
    @Override
    public long getDuration() {
        // Assigns a page info id on first use
        if (pageInfoId == -1) {
            pageInfoId = FragmentIdProvider.getInstance().generateId();
        }
        return pageInfoId;
    }

    @Override
    public PageReferrer getPageReferrer() {
        return referrer;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    FragmentSearchResultBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        binding = inflateBinding(inflater, container, R.layout.fragment_search_result, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list and its adapter must exist before loadFeed, which builds the paginator on the
        // list and casts its adapter. The presenter must also exist first, since the paginator
        // pulls pages from it. statusView is created before loading because showError uses it.
        setupRecyclerView();
        presenter = new SearchPresenter(pageInfo, this, getPageType());
        presenter.start();
        setBinding(binding);
        attachSwipeRefresh(binding.feedRefresh);
        this.statusView = new ErrorMessageView(binding.errorParent, getContext(), this);
        loadFeed();
    }

    /**
     * This does nothing before onViewCreated has created the presenter. Otherwise it hides the
     * error and the list behind the fullscreen progress and starts a fresh load.
     */
    @Override
    public void onRetryClicked(View view) {
        if (presenter != null) {
            binding.fullscreenFeedProgress.setVisibility(View.VISIBLE);
            binding.errorParent.setVisibility(View.GONE);
            binding.searchResultList.setVisibility(View.GONE);
            loadFeed();
        }
    }

    /**
     * An empty result is handled like an error retry and reloads from the fullscreen progress
     * state.
     */
    @Override
    public void onNoContentClicked(View view) {
        if (presenter != null) {
            binding.fullscreenFeedProgress.setVisibility(View.VISIBLE);
            binding.errorParent.setVisibility(View.GONE);
            binding.searchResultList.setVisibility(View.GONE);
            loadFeed();
        }
    }

    /**
     * Both error callbacks turn the throwable into a BaseError and route it to the private
     * overload, which picks toast or fullscreen display.
     */
    @Override
    public void showError(Throwable error) {
        super.showError(error);
        showError(ErrorMapper.getBaseError(error));
    }

    @Override
    public void showConnectivityError(Throwable e) {
        super.showConnectivityError(e);
        showError(ErrorMapper.getBaseError(e));
    }
    private void setupRecyclerView() {
        binding.searchResultList.setBackgroundColor(LanguageThemeHelper.getSelectedColor());
        UGCGridLayoutManager layoutManager = new UGCGridLayoutManager(2, 1);

        layoutManager.setGapStrategy(2);
        layoutManager.setItemPrefetchEnabled(true);

        // The adapter starts empty and captures the referrer and eventSection set in onCreate.
        // loadFeed appends pages to it later.
        UGCFeedAdapter adapter = new UGCFeedAdapter(new ArrayList(), this, referrer, this, this.eventSection);
        binding.searchResultList.setLayoutManager(layoutManager);
        binding.searchResultList.setAdapter(adapter);
        binding.searchResultList.setItemViewCacheSize(10);

        GridSpacingDecoration decoration = new GridSpacingDecoration(2, 3, true);
        binding.searchResultList.addItemDecoration(decoration);
    }

    /**
     * Each call builds a new paginator on the list and presenter, replacing any earlier one. The
     * stream is composed with bindToLifecycle() and observed on the main thread, and its error
     * handler does nothing.
     */
    private void loadFeed() {
        paginator = PaginationLoader.newBuilder(binding.searchResultList, presenter)
                .setThreshold(4)
                .setInitialCount(0)
                .setLoadOnAttach(true)
                .setPageInfo(pageInfo)
                .setMaxRetries(2)
                .build();
        paginator.loadPages()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((list) -> {
                    // The adapter is still empty only for the first emission of a load, because
                    // doOnNext runs before the subscriber adds items. So the fullscreen progress
                    // gives way to the list once per load.
                    if (binding.searchResultList.getAdapter().getItemCount() == 0) {
                        binding.fullscreenFeedProgress.setVisibility(View.GONE);
                        binding.searchResultList.setVisibility(View.VISIBLE);
                    }
                } )
                .subscribe((list) -> {
                    UGCFeedAdapter adapter = (UGCFeedAdapter)binding.searchResultList.getAdapter();
                    // For a non-empty page, the stories go into pageInfo and the flags mark
                    // content as loaded. The page counts as first when pageInfo's next page number
                    // parses to 0. The insert range starts at the old count: with 10 items and a
                    // 6-item page, it notifies positions 10 to 15.
                    pageInfo.setFetchingNextPage(false);
                    if (list.size() > 0) {
                        showProgress(false);
                        pageInfo.addStories(Collections.unmodifiableList(list));
                        refreshing = false;
                        hasContent = true;
                        boolean isFirstPage = Integer.parseInt(pageInfo.getNextPageInfo().getPageNumber()) == 0;
                        if (getUserVisibleHint()) {
                            sendFeedAnalytics(isFirstPage, Integer.parseInt(pageInfo.getNextPageInfo().getPageNumber()), list);
                        }
                        int countBefore = adapter.getItemCount();
                        adapter.addItems((ArrayList) list);
                        adapter.notifyItemRangeInserted(countBefore, adapter.getItemCount() - countBefore);

                    }

                    // An empty page after content leaves the list as it is. The no-content error
                    // appears only when the adapter has nothing at all.
                    if (adapter.getItemCount() == 0) {
                        showError(new BaseError(AndroidUtils.getString(R.string.no_content_found)));
                    }
                }, (throwable) -> {} );
    }

    /**
     * Only the pagination footer spinner is toggled here, and only once content exists. Before
     * that, the fullscreen progress is shown and hidden directly by the other methods.
     */
    @Override
    public void showProgress(boolean show) {
        if (hasContent)
            binding.paginationLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public PageType getPageType() {
        return PageType.SEARCH;
    }

    /**
     * This clears items without a notify call. handleSwipeRefresh hides the list and reloads right
     * after calling it.
     */
    private void clearAdapter() {
        UGCFeedAdapter adapter = (UGCFeedAdapter)binding.searchResultList.getAdapter();
        adapter.clearItems();
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * A swipe during a reload, or before any paginator exists, only stops the spinner. A real
     * refresh rebuilds pageInfo with the search fields, clears the next page URL and the no-data
     * flag, empties the adapter and reloads. The swipe spinner is stopped in every case, because
     * the fullscreen progress takes its place.
     */
    @Override
    public void handleSwipeRefresh() {
        if (refreshing) {
            binding.feedRefresh.setRefreshing(false);
            return;
        }

        if (binding.searchResultList != null) {
            Logger.d(TAG, "refreshing feed list... ");
            if (paginator != null) {
                // With content and no network the existing items are kept and the swipe only ends.
                if (hasContent && !AndroidUtils.isNetworkConnected(getContext())) {
                    binding.feedRefresh.setRefreshing(false);
                    return;
                }
                refreshing = true;

                binding.searchResultList.setVisibility(View.GONE);
                binding.fullscreenFeedProgress.setVisibility(View.VISIBLE);
                hasContent = false;
                updatePageInfo();
                pageInfo.setSearchDeeplink(searchDeeplink);
                pageInfo.setSearchQuery(searchQuery);
                pageInfo.setSearchType(searchType);
                pageInfo.getNextPageInfo().setNextPageUrl("");
                pageInfo.setNoDataServer(false);
                clearAdapter();
                loadFeed();
            }
        }
        binding.feedRefresh.setRefreshing(false);
    }

    /**
     * This resets refreshing and the footer spinner first. With content present the message is
     * only a toast, so loaded items stay visible. Without content, a non-empty message replaces
     * progress and list with the error view and its action.
     */
    private void showError(BaseError error) {
        refreshing = false;
        showProgress(false);
        if (hasContent) {
            ToastHelper.showToast(getContext(), error.getMessage(), Toast.LENGTH_SHORT);
        }

        if (error != null && !AndroidUtils.isEmpty(error.getMessage()) && !hasContent) {
            binding.fullscreenFeedProgress.setVisibility(View.GONE);
            binding.errorParent.setVisibility(View.VISIBLE);
            binding.searchResultList.setVisibility(View.GONE);
            statusView.showErrorAction(error.getMessage(), true);
        }
    }

    /**
     * Card views are tracked only while the fragment is visible to the user.
     */
    @Override
    public void onItemClick(UGCFeedAsset item, int adapterPosition) {
        if (getUserVisibleHint())
            MimezaAnalyticsHelper.trackVideoCardView(item, referrer, adapterPosition, eventSection);
    }

    public void sendFeedAnalytics(boolean isFirstPage, int autoTransitionPage,
                                  List<UGCFeedAsset> ugcFeedAssets) {
        if (getActivity() instanceof PageReferrerHolder) {
            // The first page uses the referrer held by getActivity(); later pages use this fragment's own
            // referrer. Nothing is sent unless getActivity() is a PageReferrerHolder.
            PageReferrer referrerToSend = isFirstPage ? ((PageReferrerHolder)
                    getActivity()).getPageReferrer() : referrer;
            // The raw referrer is the intent's REFERRER_RAW extra, or an empty string when there
            // is no activity or intent.
            String  rawReferrer = getActivity() != null && getActivity().getIntent() != null ? getActivity().getIntent()
                    .getStringExtra("REFERRER_RAW") : "";
            MimezaAnalyticsHelper.trackVideoListView(ugcFeedAssets,
                    referrerToSend, autoTransitionPage, eventSection, rawReferrer, searchQuery,
                    searchTitle, searchType);
        }
    }

    /**
     * With no searchType, a search referrer carries the query. With a type and no query, FEED,
     * HASH_TAGS and CATEGORY carry the title, and other types give a tag referrer. With both a
     * type and a query, the result is a tag referrer with the query stripped, so "#music" becomes
     * "music". In the switch branch the query is empty, so the tag value there is "".
     */
    private PageReferrer createReferrer() {
        if (AndroidUtils.isEmpty(searchType)) {
            return new PageReferrer(MimezaReferrer.MIMEZA_SEARCH, searchQuery);

        } else if (!AndroidUtils.isEmpty(searchType) && AndroidUtils.isEmpty(searchQuery)) {
            PageType pageType = PageType.fromValue(searchType);
            switch (pageType) {
                case FEED:
                    return new PageReferrer(MimezaReferrer.MIMEZA_FEED, searchTitle);
                case HASH_TAGS:
                    return new PageReferrer(MimezaReferrer.MIMEZA_HASH_TAG, searchTitle);
                case CATEGORY:
                    return new PageReferrer(MimezaReferrer.MIMEZA_CATEGORY, searchTitle);
                case INVALID:
                    return new PageReferrer(MimezaReferrer.MIMEZA_TAG, stripHashPrefix(searchQuery));
                default:
                    return new PageReferrer(MimezaReferrer.MIMEZA_TAG, stripHashPrefix(searchQuery));
            }
        }
        return new PageReferrer(MimezaReferrer.MIMEZA_TAG, stripHashPrefix(searchQuery));
    }

    /**
     * An empty or null query gives "". Only one leading '#' is removed, so "##a" becomes "#a", and
     * any other query is returned unchanged.
     */
    private String stripHashPrefix(String query) {
        if(!AndroidUtils.isEmpty(query)) {
            if (query.startsWith("#")) {
                return query.substring(1);
            }
        } else {
            return "";
        }

        return query;
    }
}
