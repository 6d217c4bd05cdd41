/*
 * Supplies shared lifecycle and navigation wiring for landing fragments that show a data-bound
 * feed. onCreate builds a fresh page-0 MimezaPageInfo under the id from getDuration() before
 * calling super.onCreate, so subclasses that call super first can use pageInfo in their own
 * onCreate. View creation, view readiness and visibility changes are forwarded to the overridable
 * hooks createView, onViewReady and onUserVisibleChanged, and swipe-to-refresh is routed through
 * RefreshListener to handleSwipeRefresh. When a card result arrives, onResult opens the detail
 * screen and passes along this fragment's page info id, recreating the registered page info first
 * if it is gone.
 */
package app.sample.com.sample.views.landing.feed;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sample.com.sample.helpers.UgcFeedCardHelper;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.landing.contract.FeedView;

import com.zalvefen.core.DurationHolder;
import com.zalvefen.model.entity.DisplayCardType;
import com.zalvefen.model.entity.PageType;
import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.zalvefen.model.entity.pageinfo.CurrentPageInfo;
import com.zalvefen.view.fragment.BaseFragment;
import com.ralnofen.analytics.helper.PageReferrerProvider;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.view.customview.NHSwipeToRefresh;

public abstract class BaseLandingFragment<T extends ViewDataBinding> extends
        BaseFragment implements FeedView, DurationHolder, PageReferrerProvider, IntentResultListener {


    public static final String TAG = BaseLandingFragment.class.getSimpleName();

    /**
     * Paging state for this fragment; each updatePageInfo call replaces it with a new object.
     */
    public MimezaPageInfo pageInfo;

    protected T binding;

    /**
     * -1 means no id has been assigned yet; onResult forwards this value, and resolvePageInfoId
     * looks page infos up by it.
     */
    protected long pageInfoId = -1;

    public void setBinding(T binding) {
        this.binding = binding;
    }

    public void handleSwipeRefresh(){
        Logger.d(TAG, "not handled swipe refresh... ");
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    public PageType getPageType() {
        return PageType.HOME;
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    public void updatePageInfo() {
        // Paging starts from page "0" with 10 items per page and query-style next-page logic; the
        // referrer comes from the subclass's getPageReferrer.
        CurrentPageInfo currentPageInfo = new CurrentPageInfo.CurrentPageInfoBuilder(getPageType())
                .setPageReferrer(getPageReferrer())
                .setPageNumber("0")
                .setPageSize("10")
                .setNextPageLogic(MimezaPageInfo.END_POINT_TYPE.QUERY)
                .build();

        // The page info is created under the id from getDuration(), narrowed to int;
        // resolvePageInfoId looks it up with the same cast.
        pageInfo = MimezaPageInfo.create((int)getDuration());
        pageInfo.setNextPageInfo(currentPageInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so pageInfo already exists when subclasses, which call super
        // first, use it in their own onCreate.
        updatePageInfo();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    /**
     * Builds this fragment's view (called from onCreateView); subclasses inflate their binding
     * here. Returns no view by default.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view, savedInstanceState);
    }

    /**
     * Called once the view from createView exists.
     */
    public void onViewReady(View view, Bundle savedInstanceState) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onUserVisibleChanged(isVisibleToUser);
    }

    /**
     * Called whenever the pager makes this fragment the visible one, or stops showing it.
     */
    public void onUserVisibleChanged(boolean visible) {
    }

    @Override
    public void showProgress(boolean show) {
        // is based on data availability, so should be handled at caller side
    }

    @Override
    public void onResult(Intent intent, int resultCode, Object data) {
        // Both the card type and the cast of data to UGCFeedAsset assume the result payload is a
        // feed asset.
        DisplayCardType type =  UgcFeedCardHelper.resolveCardType(data);
        PageReferrer ref = null;
        // The referrer is read from the incoming intent's "activityReferrer" extra; with no intent
        // it stays null.
        if (intent != null) {
            Bundle extras = intent.getExtras();
            ref = (PageReferrer) extras.get("activityReferrer");
        }
        Intent detailActivityIntent = UgcFeedCardHelper.buildOpenIntent(intent,
                type, (UGCFeedAsset) data, ref);

        // The page info id is added to the extras, which are then set back on the intent with
        // putExtras, so the detail screen can reach the same registered page info.
        Bundle extras = detailActivityIntent.getExtras();
        long pageInfoId2Forward = resolvePageInfoId(pageInfoId);
        extras.putLong("CURRENT_PAGE_INFO_ID", pageInfoId2Forward);
        detailActivityIntent.putExtras(extras);
        startActivity(detailActivityIntent);
    }

    /**
     * Resolve PageInfo's ID
     */
    protected long resolvePageInfoId(long pageInfoId) {
        // Looks up the page info registered under the given id. If none is registered but this
        // fragment still holds one, updatePageInfo builds and registers a new one, and copyFrom
        // then fills it from the old object, so the forwarded id resolves again. Both branches
        // return the field pageInfoId, not the argument.
        MimezaPageInfo pageInfo = MimezaPageInfo.getInstance((int) pageInfoId);
        if (pageInfo == null) {
            if (this.pageInfo != null) {
                MimezaPageInfo oldPageInfo = this.pageInfo;
                updatePageInfo();
                this.pageInfo.copyFrom(oldPageInfo);
            }
            return this.pageInfoId;
        }

        return this.pageInfoId;
    }

    protected void attachSwipeRefresh(NHSwipeToRefresh pullToRefereshView) {
        // Each pull on the given view calls handleSwipeRefresh, which subclasses override; the
        // base version only logs.
        pullToRefereshView.setOnRefreshListener(new RefreshListener());
    }

    @Override
    public void showError(Throwable throwable) {
        Logger.d(TAG, "base class call");
        Logger.caughtException(throwable);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showConnectivityError(Throwable throwable) {
        Logger.caughtException(throwable);
    }

    /**
     * Declared as an inner (non-static) class so it can call the enclosing fragment's
     * handleSwipeRefresh.
     */
    protected class RefreshListener implements  SwipeRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh() {
            handleSwipeRefresh();
        }
    }
}
