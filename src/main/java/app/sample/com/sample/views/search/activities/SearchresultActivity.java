/*
 * Hosts search results. It reads the intent extras to set the action bar title and record the
 * incoming page referrer, then places a SearchResultFragment that gets the same extras into the
 * feed holder. The activity is registered on the event bus from onCreate until onDestroy, and a
 * bottom bar click event closes it. Backing out of a task root first opens the home screen, so the
 * user is not dropped out of the app.
 */
package app.sample.com.sample.views.search.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.views.search.marker.SearchMarker;
import app.sample.com.sample.views.search.results.SearchResultFragment;

import com.mimeza.R;
import com.mimeza.databinding.ActivitySearchResultBinding;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.core.PageReferrerHolder;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.model.entity.AppSection;
import com.zalvefen.model.entity.BottomBarClicked;
import com.zalvefen.view.activity.BaseActivity;
import com.squareup.otto.Subscribe;
import com.ralnofen.analytics.helper.ReferrerProviderHelper;
import com.ralnofen.analytics.referrer.MimezaGenericReferrer;
import com.ralnofen.analytics.referrer.MimezaGenericReferrerSource;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.Logger;

public class SearchresultActivity extends BaseActivity implements SearchMarker, PageReferrerHolder {

    private ActivitySearchResultBinding binding;
    private SearchResultFragment resultFragment;
    public static final String TAG = SearchresultActivity.class.getSimpleName();
    private  PageReferrer referrer;


    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before setupSearch, because setupSearch writes the title and uses
        // the feed holder id.
        binding = (ActivitySearchResultBinding) bindContentView(R.layout.activity_search_result);
        binding.setSearchViewModel(this);
        // setupSearch runs before the referrer check below, since it may assign referrer through
        // resolveReferrer.
        setupSearch(getIntent().getExtras());
        BusProvider.getBus().register(this);
        binding.homeBottomBar.setCurrentSectionId(AppSection.EXPLORE);
        // resolveReferrer runs only when the intent has extras, so with no extras referrer is
        // still null here and falls back to EXPLORE.
        if (referrer == null){
            referrer = new PageReferrer(MimezaReferrer.EXPLORE);
        }
        binding.homeBottomBar.setCurrentPageReferrer(referrer);
    }

    public void onBack(View view) {
        super.onBackPressed();
    }

    /**
     * The title check comes after the query check, so when both keys hold non-empty text the title
     * wins. For example, query "cats" with title "Pets" shows "Pets". Empty values leave the
     * existing text alone.
     */
    public void setupSearch(Bundle arguments) {
        if (arguments != null) {
            if (arguments.containsKey("searchQuery")) {
                String searchQuery = arguments.getString("searchQuery");
                if (!AndroidUtils.isEmpty(searchQuery))
                binding.searchActionbar.titleText.setText(searchQuery);
            }
            if (arguments.containsKey("searchTitle")) {
                String categoryName = arguments.getString("searchTitle");
                if (!AndroidUtils.isEmpty(categoryName))
                binding.searchActionbar.titleText.setText(categoryName);
            }

            resolveReferrer(arguments);
        }
        // This runs even when arguments is null, in which case the fragment gets null arguments.
        showSearchFragment(arguments);
    }


    /**
     * replace swaps out any fragment already in the holder. commitAllowingStateLoss lets the
     * commit go through after the state has been saved. Any exception is only logged.
     */
    public void showSearchFragment(Bundle arguments) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            resultFragment = new SearchResultFragment();
            resultFragment.setArguments(arguments);
            transaction.replace(binding.feedHolder.getId(), resultFragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage());
        }
    }

    /**
     * Otto delivers this only while the activity is registered on the bus.
     */
    @Subscribe
    public void onBottomBarClicked(BottomBarClicked event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // When this activity is the only one in its task, the home intent is started with no
        // transition animation before finishing.
        if (isTaskRoot()) {
            Intent intent = IntentFactory.mimezaHomeIntent();
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(this);
    }

    private final ReferrerProviderHelper referrerProviderHelper = new ReferrerProviderHelper();
    /**
     * The bundle's activityReferrer replaces the current value, and only notification tray or
     * deeplink referrers are tracked. A missing referrer becomes ORGANIC with a home view source.
     * Whatever results is always added to the helper.
     */
    private void resolveReferrer(Bundle bundle) {
        if (bundle != null) {
            referrer = (PageReferrer) bundle.get("activityReferrer");
            if (IntentFactory.isNotificationTrayReferrer(referrer)
                    || IntentFactory.isDeeplinkReferrer(referrer)) {
                MimezaAnalyticsHelper.trackAppReferrer(this, referrer);
            }
        }
        if (referrer == null) {
            referrer = new PageReferrer(MimezaGenericReferrer.ORGANIC);
            referrer.setReferrerSource(MimezaGenericReferrerSource.MIMEZA_HOME_VIEW);
        }
        referrerProviderHelper.addReferrer(referrer);
    }



    @Override
    public PageReferrer getPageReferrer() {
        return referrer;
    }
}
