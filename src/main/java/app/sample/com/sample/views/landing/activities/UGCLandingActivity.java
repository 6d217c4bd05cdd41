/*
 * Hosts the landing screen: a navigation drawer, a toolbar tab strip bound to a ViewPager, and a
 * bottom tab view. onCreate binds the views, resolves the incoming page referrer and starts a
 * TabsPresenter. The TabsListener callback onTabsChanged builds the pager from at most four tabs
 * and leaves any further tabs to a picker dialog. Tab taps and swipes both end in onPageSelected,
 * which reads the tabClicked flag set by onTabSelected to record a click or a swipe, rebuilds the
 * tab referrer and notifies the feed fragment. Leaving the screen by the back button takes two
 * presses within three seconds, and onResume may show a permission dialog based on a stored config
 * and the app launch count.
 */
package app.sample.com.sample.views.landing.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.utils.AppBootstrap;
import app.sample.com.sample.listeners.FeedScrollListener;
import app.sample.com.sample.videoediting.activity.ShareAndUploadActivity;
import app.sample.com.sample.views.landing.adapters.TabPagerAdapter;
import app.sample.com.sample.views.landing.presenter.TabsPresenter;
import app.sample.com.sample.views.onboard.activity.OnBoardingActivity;
import app.sample.com.sample.views.setting.activity.UGCSettingActivity;
import app.sample.com.sample.views.tabpicker.TabPickerDialog;

import com.mimeza.R;
import com.mimeza.databinding.ActivityHomeBinding;
import com.mimeza.permissionhelper.interfaces.PermissionDialogContent;
import com.zalvefen.core.PageReferrerHolder;
import com.zalvefen.customview.NHTabView;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.helpers.permission.PermissionDialogHelper;
import com.zalvefen.helpers.permission.PermissionStrings;
import com.zalvefen.model.entity.AppSection;
import com.zalvefen.model.entity.MimezaPostCreationFlow;
import com.zalvefen.model.entity.PageType;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.activity.BaseActivity;
import com.zalvefen.view.tabs.TabsListener;
import com.ralnofen.analytics.MimezaVideoCreationFlowType;
import com.ralnofen.analytics.client.AnalyticsClient;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppState;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.entity.MimezaAnalyticsUserAction;
import com.ralnofen.analytics.helper.ReferrerProviderHelper;
import com.ralnofen.analytics.referrer.MimezaGenericReferrer;
import com.ralnofen.analytics.referrer.MimezaGenericReferrerSource;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.analytics.NhAnalyticsReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.JsonUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.helper.text.ToastHelper;
import com.ralnofen.dhutil.helper.TypefaceHelper;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.model.entity.appsection.ContestAsset;
import com.ralnofen.dhutil.model.entity.permission.PermissionResponse;
import com.ralnofen.dhutil.model.entity.upgrade.TabInfo;

import dagger.android.DispatchingAndroidInjector;
import io.reactivex.Completable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class UGCLandingActivity extends BaseActivity
        implements TabLayout.OnTabSelectedListener, NavigationView.OnNavigationItemSelectedListener,
        ViewPager.OnPageChangeListener, View.OnClickListener, PageReferrerHolder,
        NHTabView.PostCreationFlowListener, TabsListener {

    public static final String TAG = UGCLandingActivity.class.getSimpleName();
    /**
     * Collects referrers in order: the entry referrer from initPageReferrer, then one per selected
     * tab from updateTabReferrer. getPageReferrer reads its answer from here.
     */
    private final ReferrerProviderHelper referrerHelper = new ReferrerProviderHelper();
    /**
     * Holds the last dialog from requestPermissionDialog, so that a new request is refused while
     * that dialog is still showing.
     */
    private Dialog permissionDialog;
    /**
     * Holds every tab from the last onTabsChanged, in the set's iteration order: indexes 0 to 3
     * feed the pager and index 4 onward feed the more-category picker.
     */
    private TabInfo[] tabInfos;
    /**
     * Set by onTabSelected and consumed and cleared by onPageSelected, so it only describes the
     * page change that directly follows a tab tap.
     */
    private boolean tabClicked;
    private PageReferrer pageReferrer;
    private TabPagerAdapter pagerAdapter;
    private ActivityHomeBinding binding;
    /**
     * Stays -1 until the first onPageSelected, so isCurrentTab is false for every position before
     * any page has been reported.
     */
    private int currentTab = -1;
    private PageReferrer tabReferrer;
    /**
     * Package-private so BackPressResetAction can zero it. At 0 the next back press shows the exit
     * toast; at 1 it exits.
     */
    int backPressCount = 0;
    /**
     * Set once a permission dialog has been shown, which stops onResume from checking again for
     * the rest of this activity instance.
     */
    private boolean permissionShown;
    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;
    private ContestAsset contestAsset;

    @Override
    protected void onCreate(Bundle savedStateBundle) {
        super.onCreate(savedStateBundle);
        Bundle extras = getIntent().getExtras();
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        binding = (ActivityHomeBinding) bindContentView(R.layout.activity_home);
        // Exposes this activity to the layout's data binding as the tab model.
        binding.setTabModel(this);
        binding.landingBinding.toolbarBinding.appSetting.setOnClickListener(this);
        binding.landingBinding.bottomTabView.setCurrentSectionId(AppSection.HOME);
        binding.landingBinding.bottomTabView.setListener(this);
        setSupportActionBar(binding.landingBinding.toolbarBinding.toolbar);

        binding.navView.setNavigationItemSelectedListener(this);
        // The language menu entry shows the currently selected language name inside the localized
        // language label.
        binding.navView.getMenu().findItem(R.id.menu_language).setTitle(
                AndroidUtils.getString(R.string.language, LanguageThemeHelper.getSelectedLanguageName()));

        // Must run before any analytics call here, because onPostCreationFlow and
        // requestPermissionDialog both pass pageReferrer on.
        handleExtras(extras);
        // Start loading the tabs
        TabsPresenter appSectionPresenter = new TabsPresenter(this);
        appSectionPresenter.start();
        String badgeInfo = PreferenceStore.getString(AppStatePreference.APP_PROMOTION_CONTEST_BADGE_INFO.getName(), "");
        contestAsset = JsonUtils.fromJson(badgeInfo, ContestAsset.class);
        binding.landingBinding.fabSearchButton.setOnClickListener(this);
        binding.landingBinding.toolbarBinding.cvMoreCategory.setOnClickListener(this);
        // Lets onTabSelected see tab taps before the pager reports the page change, which is how
        // taps are told apart from swipes.
        binding.landingBinding.toolbarBinding.tabLayout.addOnTabSelectedListener(this);
        binding.landingBinding.toolbarBinding.tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
    }

    /**
     * The view argument is not read, which is why onClick can pass null.
     */
    public void toggleDrawer(View view) {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            binding.drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onPostCreationFlow(MimezaPostCreationFlow postCreatorFlow) {
        Map<MimezaAnalyticsEventParam, Object> prop = new HashMap<>();
        switch (postCreatorFlow) {
            case MAKE_VIDEO_FLOW:
                prop.put(MimezaAnalyticsAppEventParam.TYPE, MimezaVideoCreationFlowType.RECORD);
                break;
            case WITH_MUSIC_FLOW:
                prop.put(MimezaAnalyticsAppEventParam.TYPE, MimezaVideoCreationFlowType.MUSIC);
                break;
            case UPLOAD_VIDEO_FLOW:
                prop.put(MimezaAnalyticsAppEventParam.TYPE, MimezaVideoCreationFlowType.LIBRARY);
                break;
            default:
                break;
        }
        MimezaAnalyticsHelper.trackAppEventWithReferrer(MimezaAnalyticsAppEvent.EXPLOREBUTTON_CLICK,
                prop, pageReferrer, MimezaAnalyticsEventSection.MIMEZA_CREATEPOST);

    }

    public void handleExtras(Bundle extras) {
        initPageReferrer(extras);
    }

    /**
     * Takes the referrer from the "activityReferrer" extra. Only notification-tray and deeplink
     * referrers are tracked as app referrers. When there are no extras or the key is absent, the
     * referrer falls back to organic with the home view as its source.
     */
    private void initPageReferrer(Bundle extras) {
        if (extras != null) {
            pageReferrer = (PageReferrer) extras.get("activityReferrer");
            if (IntentFactory.isNotificationTrayReferrer(pageReferrer) || IntentFactory.isDeeplinkReferrer(pageReferrer)) {
                MimezaAnalyticsHelper.trackAppReferrer(this, pageReferrer);
            }
        }

        if (pageReferrer == null) {
            pageReferrer = new PageReferrer(MimezaGenericReferrer.ORGANIC);
            pageReferrer.setReferrerSource(MimezaGenericReferrerSource.MIMEZA_HOME_VIEW);
        }
        // Each call adds one more referrer to the helper; calls are not collapsed.
        referrerHelper.addReferrer(pageReferrer);
    }

    /**
     * Marks the next onPageSelected() as a tab click rather than a swipe. A tab the pager already
     * shows was selected by the swipe itself, so it is not a click.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tabClicked = tab.getPosition() != binding.landingBinding.viewPager.getCurrentItem();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabsChanged(Set<TabInfo> tabInfoSet) {
        Logger.d(TAG, "creating viewpager");
        // Copies the set into an array. Its iteration order decides which tabs reach the pager and
        // which go to the picker.
        tabInfos = tabInfoSet.toArray(new TabInfo[tabInfoSet.size()]);
        List<TabInfo> tabInfoList;
        // Example: with 6 tabs the pager gets tabs 0 to 3 and the more-category button stays
        // visible for tabs 4 and 5. With 3 tabs all go to the pager and the button is hidden.
        if (tabInfos.length > 4) {
            tabInfoList = Arrays.asList(tabInfos).subList(0, 4);
        } else {
            tabInfoList = Arrays.asList(tabInfos).subList(0, tabInfos.length);
            binding.landingBinding.toolbarBinding.cvMoreCategory.setVisibility(View.GONE);
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabInfoList);
        binding.landingBinding.viewPager.setAdapter(pagerAdapter);
        binding.landingBinding.viewPager.addOnPageChangeListener(this);
        binding.landingBinding.viewPager.setPagingEnabled(true);
        // A ViewPager does not call onPageSelected for its initial item, so page 0 is reported by
        // hand. Posting the call delays it until after the pager has been laid out, which sets up
        // analytics, the tab referrer and the first feed.
        binding.landingBinding.viewPager.post(new Runnable() {
            @Override
            public void run() {
                onPageSelected(0);
            }
        });
        // Rebuilds the tab strip from the adapter's titles and keeps tab selection in step with
        // the pager.
        binding.landingBinding.toolbarBinding.tabLayout.setupWithViewPager(binding.landingBinding.viewPager);
        TypefaceHelper.applyBoldToTextViews(binding.landingBinding.toolbarBinding.tabLayout);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first, and the press counter is left unchanged.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (backPressCount == 1) {
            backPressCount = 0;
            AppBootstrap.onAppExit();
            PreferenceStore.putValue(GenericAppStatePreference.APP_EXIT_STATUS,
                    MimezaAnalyticsUserAction.NORMAL_EXIT.name());
            MimezaAnalyticsAppState.getInstance().setUserAction(MimezaAnalyticsUserAction.BACK);
            MimezaAnalyticsHelper.trackSessionEnd();
            MimezaAnalyticsHelper.trackAppExit();
            finish();
        } else {
            // This is a first press: a "press again" toast is shown, pending analytics are
            // flushed, and the counter is set to 1.
            final String tInfo = getResources().getString(R.string.back_to_exit_app);
            ToastHelper.showToast(getApplicationContext(), tInfo, Toast.LENGTH_SHORT);
            AnalyticsClient.flush();
            backPressCount++;
            // Reset the back press count after three seconds
            Completable.complete().delay(3, TimeUnit.SECONDS).doOnComplete(BackPressResetAction.create(this)).subscribe();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1001 is the request code used by the profile menu item when the user is signed out.
            // After a successful sign-in that produced a user id, this opens that user's profile.
            if (requestCode == 1001 && SsoUtils.hasUserId()) {
                Intent profileIntent = IntentFactory.profileIntentForUser(SsoUtils.getUserId());
                if (data != null) {
                    // Forwards the sign-in screen's referrer to the profile screen, so that
                    // analytics keep the path the user came from.
                    profileIntent.putExtra("activityReferrer",
                            (PageReferrer) data.getExtras().get("activityReferrer"));
                }
                startActivity(profileIntent);
                // Suppresses the transition animation before this landing screen finishes.
                overridePendingTransition(0, 0);
                finish();
            }
        }
    }

    public void openSearchFragment(View view) {
        // Starts the share-and-upload screen. The view argument is not read.
        Intent intent = new Intent(this, ShareAndUploadActivity.class);
        startActivity(intent);
    }

    /**
     * Returns true only when a new dialog was actually created. It returns false when a dialog is
     * still showing or the helper returned null. showPermissionIfNeeded passes the app launch
     * count as permSettings.
     */
    public boolean requestPermissionDialog(int permSettings, PermissionDialogContent permissionDialogContent) {
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            permissionDialog = PermissionDialogHelper.showPermissionDialog(this,
                    pageReferrer, permSettings, permissionDialogContent);
            if (permissionDialog != null) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than this activity, so callers cannot use it for
        // UI that needs an activity.
        return getApplicationContext();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_setting:
                toggleDrawer(null);
                break;

            case R.id.fabSearchButton:
                // Opening explore finishes this screen; the transition is overridden after finish
                // so that no animation plays.
                startActivity(IntentFactory.exploreIntent());
                finish();
                overridePendingTransition(0, 0);
                break;

            case R.id.cv_more_category:
                // The guard covers taps made before onTabsChanged has filled tabInfos. The button
                // is hidden when there are four tabs or fewer, so the sublist starting at index 4
                // is only built when more tabs exist.
                if (!AndroidUtils.isNullOrEmpty(tabInfos)) {
                    TabPickerDialog tabPickerDialog = new TabPickerDialog();
                    List<TabInfo> tabInfoList = Arrays.asList(tabInfos).subList(4, tabInfos.length);
                    tabPickerDialog.showWithTabs(getFragmentManager(), tabInfoList);
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new one. The extras are
        // not read again here, so pageReferrer does not change.
        setIntent(intent);
    }

    @Override
    public PageReferrer getPageReferrer() {
        // Delegates to referrerHelper, which receives the entry referrer first and then each tab
        // referrer.
        return referrerHelper.getPageReferrer();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Recorded before the adapter check, so isCurrentTab reflects the page even during the
        // posted call that can arrive before the adapter exists.
        currentTab = position;
        if (pagerAdapter == null) {
            return;
        }

        MimezaAnalyticsUserAction userAction;
        // A tap marks the change as a click; anything else, including the posted first-page call,
        // counts as a swipe.
        if (tabClicked) {
            userAction = MimezaAnalyticsUserAction.CLICK;
        } else {
            userAction = MimezaAnalyticsUserAction.SWIPE;
        }
        MimezaAnalyticsAppState.getInstance().setUserAction(userAction);
        // Cleared so that a later swipe is not mistaken for a click.
        tabClicked = false;

        updateTabReferrer(position);
        referrerHelper.setAction(userAction);

        // Only fragments that implement FeedScrollListener are told that their feed became the
        // selected one.
        Fragment currentFragment = pagerAdapter.getFragment(position);
        if (currentFragment instanceof FeedScrollListener) {
            ((FeedScrollListener) currentFragment).onFeedSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any scroll state change marks the shared app state as a swipe, unless the current action
        // there is already a click.
        if (!MimezaAnalyticsUserAction.CLICK.equals(MimezaAnalyticsAppState.getInstance().getUserAction())) {
            MimezaAnalyticsAppState.getInstance().setUserAction(MimezaAnalyticsUserAction.SWIPE);
        }
    }

    /**
     * Builds the referrer for the tab at position. The tab title is mapped to a page type; when
     * that gives a referrer, the referrer's analytics referrer is reused and a missing source
     * defaults to the home view. Otherwise the analytics referrer is null. The new tab referrer
     * pairs that value with the normalized tab name and goes to both the bottom tab view and
     * referrerHelper.
     */
    public void updateTabReferrer(int position) {
        try {
            // Does nothing before an adapter with tabs exists, such as when the activity is first
            // created.
            if (pagerAdapter != null && pagerAdapter.getTabs() != null) {
                PageReferrer referrer = null;
                PageType pageType = PageType.fromValue(pagerAdapter.getTabTitle(position));
                if (pageType != null) {
                    referrer = PageType.toPageReferrer(pageType);
                    if (referrer != null) {
                        if (referrer.getReferrerSource() == null) {
                            referrer.setReferrerSource(MimezaGenericReferrerSource.MIMEZA_HOME_VIEW);
                        }
                    }
                }
                NhAnalyticsReferrer nhAnalyticsReferrer = referrer != null ? referrer.getReferrer() : null;
                TabInfo tabInfo = pagerAdapter.getTabs().get(position);
                tabReferrer = new PageReferrer(nhAnalyticsReferrer, pagerAdapter.normalizeTabName(tabInfo), null);

                binding.landingBinding.bottomTabView.setCurrentPageReferrer(tabReferrer);
                referrerHelper.addReferrer(tabReferrer);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.menu_explore) {
            startActivity(IntentFactory.exploreIntent());

        } else if (id == R.id.menu_notification) {
            startActivity(IntentFactory.notificationInboxIntent());
        } else if (id == R.id.menu_profile) {
            // A signed-out user is sent to sign-in for result 1001, and onActivityResult then
            // opens the profile.
            if (SsoUtils.hasUserId()) {
                startActivity(IntentFactory.ownProfileIntent());
            } else {
                startActivityForResult(IntentFactory.signInIntent(SignInFlow.MENU), 1001);
            }
        } else if (id == R.id.menu_settings) {
            Intent intent = new Intent(this, UGCSettingActivity.class);
            // The settings screen is told that it was opened from the menu sign-in flow.
            intent.putExtra("sing_in_flow", SignInFlow.MENU);
            startActivity(intent);
        } else if (id == R.id.menu_language) {
            Intent onBoardingIntent = new Intent(this, OnBoardingActivity.class);
            // Reopens onboarding in its from-settings mode so that the user can change language.
            onBoardingIntent.putExtra("isLaunchFromSetting", true);
            startActivity(onBoardingIntent);
        }
        // The drawer closes after every item, whether or not it matched. Returning true tells the
        // NavigationView to show the item as selected.
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    public boolean isCurrentTab(int pos) {
        return currentTab == pos;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume until this instance has shown a dialog.
        if (!permissionShown) {
            checkPermissionResponse();
        }
    }

    private void checkPermissionResponse() {
        // An empty or missing stored config ends the check without showing anything.
        String permissionResponseJson = PreferenceStore.getString(AppStatePreference.APP_PERMISSION_RESPONSE.getName(), "");
        if (AndroidUtils.isEmpty(permissionResponseJson)) {
            Logger.d(TAG, "PermissionResponse is null");
            return;
        }

        PermissionResponse permissionResponse = JsonUtils.fromJson(permissionResponseJson, PermissionResponse.class);

        // Needs parsed params with a "minNumberOfOccurences" entry. That entry's number is the
        // launch count at which the first request happens. permissionShown is set only when a
        // dialog was actually shown.
        if (permissionResponse != null && permissionResponse.getParams() != null &&
                permissionResponse.getParams().get("minNumberOfOccurences") != null &&
                showPermissionIfNeeded(permissionResponse,
                        Integer.parseInt(permissionResponse.getParams().get("minNumberOfOccurences")))) {
            permissionShown = true;
        }
    }

    /**
     * @param response       Request permission for the request permission parameters in response
     * @param defaultgapSize Minimum app launch count before the first permission request
     * @return True if the permission dialog is shown, false otherwise.
     */
    private boolean showPermissionIfNeeded(PermissionResponse response, int defaultgapSize) {

        boolean permissionRequested = false;

        if (response == null) {
            return false;
        }

        if (response.getPermissionConfig() == null) {
            return false;
        }

        // When the stored count of the last dialog equals the current launch count, the user was
        // already asked during this launch.
        int lastPermissionDialog = PreferenceStore.getValue(AppStatePreference.LAST_PERMISSION_DIALOG_COUNT, -1);
        int currentDialogCount = AppPreferences.getAppLaunchCount();
        if (lastPermissionDialog == currentDialogCount) {
            //Permission already requested once for this app launch. Skip
            return false;
        }

        // No request is made before the minimum launch count is reached.
        if (currentDialogCount < defaultgapSize) {
            return false;
        }

        PermissionStrings permissionStrings = new PermissionStrings();
        Map<String, String> permission = response.getPermissionConfig().getValues();
        // Used when the config has no non-empty "gapCount" entry; a value given there replaces it.
        int gapSize = 7; // default gap size
        if (!AndroidUtils.isNullOrEmpty(permission)) {
            Iterator iterator = permission.entrySet().iterator();
            String key, value;
            while (iterator.hasNext()) {
                Map.Entry pair = (Map.Entry) iterator.next();
                key = (String) pair.getKey();
                value = (String) pair.getValue();
                // Entries with an empty key or value are ignored. Keys are matched
                // case-insensitively, and each known key fills one string of the dialog.
                if (!AndroidUtils.isEmpty(key) && !AndroidUtils.isEmpty(value)) {
                    if ("gapCount".equalsIgnoreCase(key)) {
                        gapSize = Integer.valueOf(value);
                    }
                    if ("permTitle".equalsIgnoreCase(key)) {
                        permissionStrings.setTitle(value);
                    }
                    if ("permDesc".equalsIgnoreCase(key)) {
                        permissionStrings.setDescription(value);
                    }
                    if ("openSettings".equalsIgnoreCase(key)) {
                        permissionStrings.setSettings(value);
                    }
                    if ("settingsAction".equalsIgnoreCase(key)) {
                        permissionStrings.setActionSettings(value);
                    }
                    if ("locationPermSubtitle".equalsIgnoreCase(key)) {
                        permissionStrings.setLocationAccess(value);
                    }
                    if ("storagePermSubtitle".equalsIgnoreCase(key)) {
                        permissionStrings.setStorageAccess(value);
                    }
                    if ("locationPermDesc".equalsIgnoreCase(key)) {
                        permissionStrings.setLocationRationale(value);
                    }
                    if ("storagePermDesc".equalsIgnoreCase(key)) {
                        permissionStrings.setStorageRationale(value);
                    }
                    if ("permissionPositiveBtn".equalsIgnoreCase(key)) {
                        permissionStrings.setAllowButton(value);
                    }
                    if ("permissionNegativeBtn".equalsIgnoreCase(key)) {
                        permissionStrings.setLaterButton(value);
                    }
                }
            }
        }
        // Asks at the minimum launch count and then every gapSize launches after it. Example:
        // minimum 3 and gap 7 ask at launches 3, 10 and 17, since (10 - 3) % 7 == 0, but not at
        // launches 4 to 9.
        if (currentDialogCount == defaultgapSize) {
            permissionRequested = requestPermissionDialog(currentDialogCount, permissionStrings);
        } else if (currentDialogCount > defaultgapSize &&
                (currentDialogCount - defaultgapSize) % gapSize == 0) {
            permissionRequested = requestPermissionDialog(currentDialogCount, permissionStrings);
        }
        return permissionRequested;
    }
}
