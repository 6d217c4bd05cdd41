/*
 * Explore screen that shows a search box with saved suggestions and, below it, feed, category and
 * popular hashtag sections filled from a cached zero-search response. onCreate tracks the screen
 * view from the launch extras, binds the layout and wires the search listeners. It also creates a
 * SearchSuggestionController, which reports submitted queries back through onResult, and onResult
 * opens the search results screen. The zero-search sections load in onStart until one load
 * succeeds. The activity registers on the event bus in onCreate and unregisters in onDestroy, and
 * a bottom bar click event finishes it.
 */
package app.sample.com.sample.views.explore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.helpers.ScreenType;
import app.sample.com.sample.views.explore.callbacks.ResultCallback;
import app.sample.com.sample.views.explore.search.SearchSuggestionController;

import com.mimeza.R;
import com.mimeza.databinding.ActivityExploreBinding;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.helpers.UpgradeInfoLoader;
import com.zalvefen.model.entity.AppSection;
import com.zalvefen.model.entity.BottomBarClicked;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.activity.BaseActivity;
import com.squareup.otto.Subscribe;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.JsonTypeAdapter;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.model.entity.appsection.ZeroSearchResponse;
import com.ralnofen.dhutil.model.entity.upgrade.UpgradeInfo;

public class UGCExploreActivity extends BaseActivity implements ResultCallback {

  public static final String LOG_TAG = UGCExploreActivity.class.getSimpleName();

  /**
   * Package-visible so the click and focus listeners in this package can reach the search views;
   * it is assigned in onCreate.
   */
  ActivityExploreBinding binding;

  /**
   * Set only when a zero-search response was found, so onStart retries the load on every start
   * until one succeeds.
   */
  private boolean zeroSearchLoaded;
  private PageReferrer activityReferrer;
  private PageReferrer explorePageReferrer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Screen-view tracking needs only the extras, so it runs before the layout is bound.
    readIntentExtras(getIntent().getExtras());

    binding = (ActivityExploreBinding) bindContentView(R.layout.activity_explore);
    binding.homeBottomBar.setCurrentSectionId(AppSection.EXPLORE);

    binding.searchParent.setOnClickListener(ClearQueryClickListener.newInstance(this));
    binding.searchView.setOnQueryTextFocusChangeListener(SearchFocusListener.newInstance(this));
    //limit max length of the search text to 30
    EditText searchEditText =
        (EditText) binding.searchView.findViewById(R.id.search_src_text);
    if (searchEditText != null) {
      // Replaces any filters already on the field with a single 30-character cap, so longer input
      // is cut to its first 30 characters.
      searchEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
    }

    SearchSuggestionController searchSuggestionController =
        new SearchSuggestionController(this, binding.searchView, this);
    // The controller already loads suggestions while setting up its text field, so this call
    // reloads them from preferences once more.
    searchSuggestionController.refreshSuggestions();

    explorePageReferrer = new PageReferrer(MimezaReferrer.EXPLORE);
    binding.homeBottomBar.setCurrentPageReferrer(explorePageReferrer);

    // Registered here and unregistered in onDestroy, so onBottomBarClicked receives events for the
    // whole life of the activity.
    BusProvider.getBus().register(this);
  }

  private void readIntentExtras(Bundle extras) {
    trackScreenView(extras);
  }

  @Override
  protected void onStart() {
    super.onStart();
    //load data
    if (!zeroSearchLoaded) {
      loadZeroSearch();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    hideSearchKeyboard();
  }

  @Override
  protected void onStop() {
    super.onStop();
    hideSearchKeyboard();
  }

  /**
   * Looks first for the response JSON stored in preferences. If that yields no response, it falls
   * back to the one inside the locally stored upgrade info.
   */
  private void loadZeroSearch() {
    ZeroSearchResponse zeroSearchResponse = null;
    String response = PreferenceStore.getString(AppStatePreference.APP_ZERO_SEARCH_RESPONE.getName(),"");
    zeroSearchResponse = JsonUtils.fromJson(response,ZeroSearchResponse.class,new JsonTypeAdapter[0]);

    if(zeroSearchResponse == null){
      Logger.log(TAG,"zero search empty in preference. Fetching from local handshake");
      UpgradeInfo info = UpgradeInfoLoader.loadUpgradeInfo();
      if(info != null){
        Logger.log(TAG,"read local handshake");
        zeroSearchResponse = info.getZeroSearchResponse();
      }
    }

    // Each section is made visible and filled only when its list is non-empty, and a response with
    // all three lists empty still marks the load as done.
    if(zeroSearchResponse != null) {
      if (!(AndroidUtils.isNullOrEmpty(zeroSearchResponse.getFeed()))) {
        binding.ugcExploreFeedView.setVisibility(View.VISIBLE);
        binding.ugcExploreFeedView.setupView(zeroSearchResponse.getFeed());
      }
      if (!(AndroidUtils.isNullOrEmpty(zeroSearchResponse.getCategories()))) {
        binding.ugcExploreCategoryView.setVisibility(View.VISIBLE);
        binding.ugcExploreCategoryView.setupView(zeroSearchResponse.getCategories());
      }
      if (!(AndroidUtils.isNullOrEmpty(zeroSearchResponse.getPopularHashtag()))) {
        binding.ugcExplorePopularView.setVisibility(View.VISIBLE);
        binding.ugcExplorePopularView.setupView(zeroSearchResponse.getPopularHashtag());
      }
      zeroSearchLoaded = true;
    }
  }

  @Override
  protected String getLogTag() {
    return LOG_TAG;
  }

  @Override
  public void onResult(String result) {
    hideSearchKeyboard();
    // Each results launch gets a new explore referrer marked as a click, separate from the
    // referrer given to the bottom bar.
    PageReferrer pageReferrer = new PageReferrer(MimezaReferrer.EXPLORE);
    pageReferrer.setUserAction(MimezaAnalyticsUserAction.CLICK);
    Intent intent = IntentFactory.searchResultIntent(result, "", pageReferrer);
    startActivity(intent);
  }

  /**
   * Collapses the search view and hides the soft keyboard using the query field's window token; it
   * is called on pause, on stop and before opening results.
   */
  private void hideSearchKeyboard(){
    if (binding.searchView != null) {
      binding.searchView.onActionViewCollapsed();
      EditText searchEditText =
          (EditText) binding.searchView.findViewById(R.id.search_src_text);
      if (searchEditText != null) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Fragments on the back stack are popped one per press before the activity itself is closed.
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      getSupportFragmentManager().popBackStack();
    } else {
      // When this activity is the root of its task, the home screen is started first so that
      // leaving explore does not leave the app.
      if (isTaskRoot()) {
        Intent intent = IntentFactory.mimezaHomeIntent();
        startActivity(intent);
      }
      // Disables the closing transition animation before finishing.
      overridePendingTransition(0, 0);
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    BusProvider.getBus().unregister(this);
  }

  @Subscribe
  public void onBottomBarClicked(BottomBarClicked component) {
    finish();
  }

  private void trackScreenView(Bundle extras) {
    if (extras != null) {
      // The referrer is read from the activityReferrer extra, and notification tray and deeplink
      // launches are also reported as app referrers.
      activityReferrer = (PageReferrer) extras.get("activityReferrer");
      if (IntentFactory.isNotificationTrayReferrer(activityReferrer)
          || IntentFactory.isDeeplinkReferrer(activityReferrer)) {
        MimezaAnalyticsHelper.trackAppReferrer(this, activityReferrer);
      }
    }
    // Without extras, or without that extra, the screen view is attributed to a default explore
    // referrer.
    if (activityReferrer == null) {
      activityReferrer = new PageReferrer(MimezaReferrer.EXPLORE);
    }
    MimezaAnalyticsHelper.trackScreenEvent(ScreenType.HOME_SCREEN, activityReferrer,
        MimezaAnalyticsAppEvent.EXPLORE_SCREEN_VIEWED, MimezaAnalyticsEventSection.MIMEZA_EXPLORE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, final Intent resultIntent) {
    super.onActivityResult(requestCode, resultCode, resultIntent);

    // Only a successful result for request code 1001 with a user id available is handled. It opens
    // that user's profile, carries over the result's activityReferrer extra when present, and
    // closes this screen without animation.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 1001
          && SsoUtils.hasUserId()) {
        Intent intent = IntentFactory.profileIntentForUser(SsoUtils.getUserId());
        if(resultIntent != null && resultIntent.getExtras() != null) {
          intent.putExtra("activityReferrer", (PageReferrer) resultIntent.getExtras().get("activityReferrer"));
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
      }
    }
  }
}
