/*
 * Shows a user's profile screen: the header, the stats counts, the follow button and a pager of
 * feed tabs. onCreate reads the user uuid, the starting tab and the referrer from the arguments.
 * onViewCreated asks ProfileAssetsPresenter for the profile. The Observable handed to
 * showProfileAssets ends in ProfileAssetConsumer, which calls renderProfile and setupTabs, or in
 * ProfileErrorConsumer, which calls showError. The package-private profileAsset field is the state
 * it shares with the consumer classes, which read and flip its follow flag. Follow taps go through
 * toggleFollow; a signed-out user is sent to sign-on first, and the tap is replayed from
 * onActivityResult.
 */
package app.sample.com.sample.views.profile.community;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.helpers.ScreenType;
import app.sample.com.sample.listeners.FeedScrollListener;
import app.sample.com.sample.views.profile.activity.UGCProfileActivity;
import app.sample.com.sample.views.profile.adapter.ProfilePagerAdapter;
import app.sample.com.sample.views.profile.contract.ProfileAssetsView;
import app.sample.com.sample.views.profile.follow.FollowService;
import app.sample.com.sample.views.profile.follow.UnFollowService;
import app.sample.com.sample.views.profile.helper.FollowOrUnFollowButtonType;
import app.sample.com.sample.views.profile.helper.ProfileStatsType;
import app.sample.com.sample.views.profile.model.entity.FollowRequestBody;
import app.sample.com.sample.views.profile.model.entity.UnFollowRequestBody;
import app.sample.com.sample.views.profile.presenter.ProfileAssetsPresenter;

import com.mimeza.R;
import com.mimeza.databinding.FragmentProfileBinding;
import com.mimeza.databinding.ProfileStatsCountViewBinding;
import com.ixterix.profile.details.ProfileDetailsFragment;
import com.ixterix.profile.helper.ProfileInfo;
import com.ixterix.view.activity.SignOnActivity;
import com.zalvefen.analytics.MimezaAnalyticsCommonEvent;
import com.zalvefen.core.PageReferrerHolder;
import com.zalvefen.customview.NHTabView;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.helpers.ProfileImageHelper;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.model.entity.AppSection;
import com.zalvefen.model.entity.MimezaPostCreationFlow;
import com.zalvefen.model.entity.PageType;
import com.zalvefen.model.entity.UGCProfileAsset;
import com.zalvefen.model.entity.register.UGCCommunityAssets;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.fragment.BaseFragment;
import com.ralnofen.analytics.MimezaVideoCreationFlowType;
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
import com.ralnofen.common.helper.text.ToastHelper;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.common.model.entity.UGCBaseAsset;
import com.ralnofen.dhutil.helper.TypefaceHelper;
import com.ralnofen.dhutil.view.ErrorMessageView;
import com.ralnofen.sdk.network.image.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * It acts as its own listener for tab and page changes, header clicks, bottom-bar post creation
 * and error-view retry, so every callback below shares the fields declared here.
 */
public class ProfileFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener,
        View.OnClickListener, ProfileAssetsView, PageReferrerHolder, NHTabView.PostCreationFlowListener,
        ErrorMessageView.ErrorActionListener {


    /**
     * getScreenName also returns this simple class name.
     */
    public static final String TAG = ProfileFragment.class.getSimpleName();

    private FragmentProfileBinding binding;
    private ProfilePagerAdapter tabsAdapter;
    private String userUuid;
    /**
     * Set by onTabSelected and read and reset by onPageSelected, so a page change is tracked as
     * CLICK or SWIPE.
     */
    private boolean tabClicked;
    /**
     * The launch referrer from the arguments, or an ORGANIC home-view default; it is sent with the
     * profile screen-view events.
     */
    private PageReferrer pageReferrer;
    /**
     * Rebuilt for the selected tab by updateReferrerForTab. It stays null until a page has been
     * selected, and it is passed to the stats screens, to sign-on and to the follow analytics.
     */
    private PageReferrer tabReferrer;
    /**
     * The requested start tab; -1 means none. It is 0 when the bundle has no "profileTab" key, or
     * when there are no arguments at all.
     */
    private int profileTab;
    private ProfileAssetsPresenter profilePresenter;
    /**
     * Package-private so the consumer classes can replace the asset and update its follow flag. It
     * is null until the fetch succeeds or the saved state is restored.
     */
    UGCProfileAsset profileAsset;
    private ErrorMessageView errorView;
    /**
     * Collects the launch referrer and each tab referrer; getPageReferrer answers from it.
     */
    private final ReferrerProviderHelper referrerProvider = new ReferrerProviderHelper();
    /**
     * Stays -1 until the first onPageSelected call; isCurrentTab compares against it.
     */
    private int currentTab = -1;


    @Override
    protected String getScreenName() {
        return TAG;
    }


    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the view exists, so userUuid is set by the time onViewCreated starts
        // the fetch.
        loadArguments(getArguments());
    }

    /**
     * With no arguments, or an empty "user_uuid", no profile can be fetched, so finish() is called
     * whenever getActivity() is non-null.
     */
    private void loadArguments(Bundle arguments) {
        if (arguments != null) {
            // The uuid is stored as a Serializable, so it is read with getSerializable and cast to
            // String.
            userUuid = (String) arguments.getSerializable("user_uuid");
            profileTab = arguments.getInt("profileTab");
            resolveReferrer(arguments);
        }
        if ((AndroidUtils.isEmpty(userUuid)) && getActivity() != null) {
            getActivity().finish();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        binding = (FragmentProfileBinding) inflateBinding(inflater, viewGroup, R.layout.fragment_profile, false);
        // Restores the asset saved under "asset_profile_bundle" in onSaveInstanceState, so
        // renderProfileIfReady can draw it before the new fetch returns.
        if (savedInstanceState != null) {
            profileAsset = (UGCProfileAsset) savedInstanceState.getSerializable("asset_profile_bundle");
        }
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.bottomTabView.setListener(this);
        errorView = new ErrorMessageView(binding.errorParent, getContext(), this);
        // The presenter takes this fragment as its ProfileAssetsView, so its results come back
        // through showProfileAssets.
        profilePresenter = new ProfileAssetsPresenter(this);
        // The fetch starts first, and an asset restored from saved state is drawn at once below; a
        // later successful fetch redraws over it.
        profilePresenter.fetchProfileAssets(userUuid);
        renderProfileIfReady();
    }

    private void renderProfileIfReady() {
        // Nothing is drawn until an asset exists and the header binding is present.
        if (profileAsset != null && binding.profileHeader != null) {
            renderProfile(profileAsset);
            setupTabs(profileAsset);

        }
    }

    @Override
    public void showProfileAssets(io.reactivex.Observable<UGCBaseAsset<UGCProfileAsset>> response) {
        // The results are switched to the main thread because both consumers touch views.
        response.observeOn(AndroidSchedulers.mainThread()).
                subscribe(ProfileAssetConsumer.create(this),
                        ProfileErrorConsumer.create(this));
    }

    @Override
    public void showCommunityAssets(io.reactivex.Observable<UGCBaseAsset<UGCCommunityAssets>> response) {
        /*NoOp*/
    }

    /**
     * The parameter shadows the field. The stats click listeners capture this parameter, so they
     * check the follow counts of the asset they were built from.
     */
    void renderProfile(final UGCProfileAsset profileAsset) {
        if (profileAsset != null) {
            // Hides the progress bar and the error view and shows the content. showError and
            // onRetryClicked flip these same three views.
            binding.progressBar.setVisibility(View.GONE);
            binding.errorParent.setVisibility(View.GONE);
            binding.profileContent.setVisibility(View.VISIBLE);
            binding.setProfileAsset(profileAsset);
            binding.profileHeader.infoLayout.profileFollowButton.setOnClickListener(this);
            // The header comes from local account data only when the profile is the signed-in
            // user's (the ids are compared ignoring case) and stored user detail exists. Otherwise
            // the name, picture and bio come from the server asset.
            if (userUuid.equalsIgnoreCase(SsoUtils.getUserId()) &&
                    !AndroidUtils.isEmpty(SsoUtils.getUserDetail())) {
                // The stored user detail is a JSON string, parsed into a ProfileInfo.
                ProfileInfo profileInfo = JsonUtils.fromJson(SsoUtils.getUserDetail(), ProfileInfo.class);
                renderAccountInfo(profileInfo);
                loadProfileImage(ProfileImageHelper.getCurrentProfileImageFile());
            } else {
                // For example, the name "ann" shows as "@ann", and an empty name shows as "@"
                // followed by the default_name string.
                binding.profileHeader.infoLayout.profileNameText.setText(
                        AndroidUtils.isEmpty(profileAsset.getName()) ?
                                "@" + AndroidUtils.getString(R.string.default_name) :
                                "@" + profileAsset.getName());
                loadProfileImageUrl(profileAsset.getProfilePic());
                binding.profileHeader.infoLayout.profileBio.setText(profileAsset.getBioData());
                // The bio view is hidden when the bio is empty, so it leaves no blank gap.
                binding.profileHeader.infoLayout.profileBio.setVisibility(AndroidUtils.isEmpty(profileAsset.getBioData()) ?
                        View.GONE : View.VISIBLE);
            }

            // The label follows the asset's flag. The follow consumers later change it through
            // updateFollowButton.
            binding.profileHeader.infoLayout.profileFollowButton.setText(profileAsset.getFollows() ?
                    AndroidUtils.getString(R.string.following) :
                    AndroidUtils.getString(R.string.follow));
            // Unlike the header check above, this ownership test ignores whether user detail is
            // stored. Owners get the edit button, the PROFILE bottom section and the self screen
            // event; everyone else gets the follow button.
            if (userUuid.equalsIgnoreCase(SsoUtils.getUserId())) {
                binding.profileHeader.infoLayout.profileInfoEditButton.setVisibility(View.VISIBLE);
                binding.profileHeader.infoLayout.profileFollowButton.setVisibility(View.GONE);
                binding.bottomTabView.setCurrentSectionId(AppSection.PROFILE);
                MimezaAnalyticsHelper.trackScreenEvent(ScreenType.SELF_HOME_SCREEN, pageReferrer,
                        MimezaAnalyticsAppEvent.PROFILE_SCREEN_VIEWED,
                        MimezaAnalyticsEventSection.MIMEZA_PROFILE);
            } else {
                binding.profileHeader.infoLayout.profileInfoEditButton.setVisibility(View.GONE);
                binding.profileHeader.infoLayout.profileFollowButton.setVisibility(View.VISIBLE);
                // The viewed user's uuid is reported as the item, or null when it is empty.
                MimezaAnalyticsHelper.trackScreenItemEvent(ScreenType.USER_HOME_SCREEN,
                        !AndroidUtils.isEmpty(userUuid) ? userUuid : null, pageReferrer,
                        MimezaAnalyticsAppEvent.PROFILE_SCREEN_VIEWED,
                        MimezaAnalyticsEventSection.MIMEZA_PROFILE);
            }

            final Map<String, String> countMap = profileAsset.getCountMap();
            // The stats rows are built only while the container is empty. A second render
            // (restored asset, then the fetch result) keeps the first rows instead of adding
            // duplicates. Rows follow the map's iteration order.
            if (binding.profileHeader.statsLayout.statsContainer.getChildCount() == 0 && countMap != null) {
                LayoutInflater layoutInflater = getLayoutInflater();
                for (Map.Entry<String, String> entry : countMap.entrySet()) {
                    // An entry with a null count gets no row.
                    if (entry.getValue() != null) {
                        ProfileStatsCountViewBinding profileStatsCountViewBinding =
                                DataBindingUtil.inflate(layoutInflater, R.layout
                                        .profile_stats_count_view, null, false);
                        profileStatsCountViewBinding.countText.setText
                                (entry.getValue());
                        profileStatsCountViewBinding.labelText.setText(entry.getKey());

                        // Only the "followings" and "followers" keys, in any case, are clickable.
                        // The key is stored as the view's tag so the shared listener can tell the
                        // two apart.
                        if (entry.getKey().equalsIgnoreCase("followings") || entry.getKey().equalsIgnoreCase
                                ("followers")) {
                            profileStatsCountViewBinding.getRoot().
                                    setTag(entry.getKey());
                            profileStatsCountViewBinding.getRoot().
                                    setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (v.getTag().toString().equalsIgnoreCase
                                                    ("followings")) {
                                                // The list opens only when the count parses to more
                                                // than 0 and a URL exists. For example, a count of
                                                // "0" does nothing. A non-numeric count makes
                                                // Integer.parseInt throw NumberFormatException.
                                                if (profileAsset.getFollowings() != null &&
                                                        !AndroidUtils.isEmpty(profileAsset.
                                                                getFollowings().getFollowingCount()) &&
                                                        Integer.parseInt(profileAsset.
                                                                getFollowings().getFollowingCount()) > 0 &&
                                                        !AndroidUtils.isEmpty(profileAsset.
                                                                getFollowings().getFollowingUrl())) {
                                                    // The arguments carry the uuid, the stats type and
                                                    // the current tabReferrer.
                                                    openFragment(new FollowingFragment(),
                                                            buildStatsArguments(ProfileStatsType.FOLLOWING),
                                                            true);
                                                }
                                            } else if (v.getTag().toString().equalsIgnoreCase
                                                    ("followers")) {
                                                // Same rule for followers: a parsed count above 0
                                                // and a non-empty follower URL.
                                                if (profileAsset.getFollowers() != null &&
                                                        !AndroidUtils.isEmpty(profileAsset.
                                                                getFollowers().getFollowerCount()) &&
                                                        Integer.parseInt(profileAsset.
                                                                getFollowers().getFollowerCount()) > 0 &&
                                                        !AndroidUtils.isEmpty(profileAsset.
                                                                getFollowers().getFollowerUrl())) {
                                                    openFragment(new FollowersFragment(),
                                                            buildStatsArguments(ProfileStatsType.FOLLOWERS),
                                                            true);
                                                }
                                            }
                                        }
                                    });
                        }
                        // The row is added even when its key is not clickable.
                        binding.profileHeader.statsLayout.statsContainer.addView(profileStatsCountViewBinding.getRoot());
                    }
                }
            }
            // All header clicks go to onClick, which dispatches on the view id.
            binding.profileHeader.infoLayout.profileInfoEditButton.setOnClickListener(this);
            binding.profileHeader.infoLayout.profileNameView.setOnClickListener(this);
            binding.profileHeader.infoLayout.profilePicView.setOnClickListener(this);
            binding.profileHeader.infoLayout.profileFollowButton.setOnClickListener(this);
            binding.profileHeader.infoLayout.profileBackButton.setOnClickListener(this);

        }
    }

    /**
     * The adapter is built from the profileAsset field, while the tab feeds come from the
     * parameter, so the field must already hold the loaded asset.
     */
    void setupTabs(UGCProfileAsset profileAsset) {
        //Tabs
        tabsAdapter = new ProfilePagerAdapter(getContext(), getChildFragmentManager(), this.profileAsset,
                MimezaAnalyticsEventSection.MIMEZA_PROFILE);
        tabsAdapter.setTabFeeds(profileAsset.getProfileTabFeed());
        binding.viewPager.setAdapter(tabsAdapter);
        binding.viewPager.addOnPageChangeListener(this);
        // Linking the TabLayout to the pager makes swipes select tabs and tab taps reach
        // onTabSelected.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.addOnTabSelectedListener(this);
        TypefaceHelper.applyBoldToTextViews(binding.tabLayout);
        // profileTab is applied only when it is not -1 and below the adapter's getCount().
        if (profileTab != -1 && profileTab < binding.viewPager.getAdapter().getCount()) {
            // The pager moves to the requested tab before the deferred report below.
            binding.viewPager.setCurrentItem(profileTab);
            // Posting runs the report after the pending layout. ViewPager sends no selection
            // callback when the item does not change, as for tab 0, so this call is what sets
            // currentTab and tabReferrer for the first page.
            binding.viewPager.post(new Runnable() {
                @Override
                public void run() {
                    // Report the initially selected page
                    onPageSelected(profileTab);
                }
            });
        }
    }

    /**
     * An error without a message changes nothing, so the progress bar or the content stays as it
     * was.
     */
    void showError(BaseError error) {
        if (error != null && !AndroidUtils.isEmpty(error.getMessage())) {
            binding.progressBar.setVisibility(View.GONE);
            binding.errorParent.setVisibility(View.VISIBLE);
            binding.profileContent.setVisibility(View.GONE);
            errorView.showErrorAction(error.getMessage(), true);
        }
    }

    /**
     * The local profile image file is used first. The old image is cleared before loading; if no
     * file exists, the asset's picture URL is used instead.
     */
    private void loadProfileImage(File profileImage) {
        if (profileImage != null && profileImage.exists()) {
            binding.profileHeader.infoLayout.profilePicView.setImageResource(0);
            // The load targets null when the header binding is missing.
            ImageLoader.load(profileImage, true).withCache(true).into(binding.profileHeader != null ?
                    binding.profileHeader.infoLayout.profilePicView : null);
        } else if (profileAsset != null) {
            loadProfileImageUrl(!AndroidUtils.isEmpty(profileAsset.getProfilePic()) ?
                    profileAsset.getProfilePic() : null);
        }
    }

    /**
     * The name text is left unchanged when the account data has no name. The bio is shown only
     * when it is non-empty and hidden otherwise.
     */
    private void renderAccountInfo(ProfileInfo profileInfo) {
        if (profileInfo != null && profileInfo.getUserDetails() != null &&
                !AndroidUtils.isEmpty(profileInfo.getUserDetails().getName())) {
            binding.profileHeader.infoLayout.profileNameText.setText(
                    AndroidUtils.isEmpty(profileInfo.getUserDetails().getName()) ?
                            "@" + AndroidUtils.getString(R.string.default_name) :
                            "@" + profileInfo.getUserDetails().getName());
        }
        if (profileInfo != null && profileInfo.getUserDetails() != null &&
                !AndroidUtils.isEmpty(profileInfo.getUserDetails().getBio())) {
            binding.profileHeader.infoLayout.profileBio.setVisibility(View.VISIBLE);
            binding.profileHeader.infoLayout.profileBio.setText(profileInfo.getUserDetails().getBio());
        } else {
            binding.profileHeader.infoLayout.profileBio.setVisibility(View.GONE);
        }
    }

    /**
     * An empty URL is ignored, so the current image stays.
     */
    private void loadProfileImageUrl(String url) {
        if (!AndroidUtils.isEmpty(url)) {
            ImageLoader.load(url).into(binding.profileHeader != null ?
                    binding.profileHeader.infoLayout.profilePicView : null);
        }
    }


    /**
     * Called when a new page is selected on the ViewPager. Records whether the page
     * was reached by tab click or by swipe and updates the referrer for the tab.
     *
     * @param position new selected tab position
     */
    @Override
    public void onPageSelected(int position) {
        // currentTab is recorded even before tabs exist, so isCurrentTab is right from the first
        // callback.
        currentTab = position;
        if (tabsAdapter == null) return;
        MimezaAnalyticsUserAction action;
        if (tabClicked) {
            action = MimezaAnalyticsUserAction.CLICK;
        } else {
            action = MimezaAnalyticsUserAction.SWIPE;
        }
        MimezaAnalyticsAppState.getInstance().setUserAction(action);
        // Reset so the next page change counts as a swipe unless another tap sets the flag again.
        tabClicked = false;
        updateReferrerForTab(position);
        // The tab referrer is updated before the action is attached to the provider.
        referrerProvider.setAction(action);

        // Only pages that implement FeedScrollListener are told they were selected; instanceof
        // also filters out a null fragment.
        Fragment selectedFragment = tabsAdapter.getCachedFragment(position);
        if (selectedFragment instanceof FeedScrollListener) {
            ((FeedScrollListener) selectedFragment).onFeedSelected(position);
        }
    }

    // Tab selected
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The flag is true only when the tapped tab differs from the pager's current page. After a
        // swipe the pager already shows that position, so it stays false.
        tabClicked = tab.getPosition() != binding.viewPager.getCurrentItem();
        binding.viewPager.setCurrentItem(tab.getPosition());
    }

    // Tab unselected
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        /*NoOp*/

    }

    // Tab reselected
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        /*NoOp*/

    }

    // Page scrolled
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        /*NoOp*/
    }

    // Page scroll state changed
    @Override
    public void onPageScrollStateChanged(int state) {
        // Once a tap has set CLICK, scroll-state changes do not overwrite it. Otherwise any drag
        // or settle marks the action as SWIPE.
        if (MimezaAnalyticsUserAction.CLICK.equals(MimezaAnalyticsAppState.getInstance().getUserAction()))
            return;
        MimezaAnalyticsAppState.getInstance().setUserAction(MimezaAnalyticsUserAction.SWIPE);
    }

    @Override
    public void onPostCreationFlow(MimezaPostCreationFlow
                                           flowType) {
        Map<MimezaAnalyticsEventParam, Object> eventParamMap = new HashMap<>();
        // Each of the three known flows adds a TYPE param. Any other flow value is still tracked,
        // with an empty map.
        switch (flowType) {
            case WITH_MUSIC_FLOW:
                eventParamMap.put(MimezaAnalyticsAppEventParam.TYPE, MimezaVideoCreationFlowType.MUSIC);
                break;
            case MAKE_VIDEO_FLOW:
                eventParamMap.put(MimezaAnalyticsAppEventParam.TYPE, MimezaVideoCreationFlowType.RECORD);
                break;
            case UPLOAD_VIDEO_FLOW:
                eventParamMap.put(MimezaAnalyticsAppEventParam.TYPE, MimezaVideoCreationFlowType.LIBRARY);
                break;
        }
        MimezaAnalyticsHelper.trackAppEventWithReferrer(MimezaAnalyticsAppEvent.EXPLOREBUTTON_CLICK, eventParamMap, null,
                MimezaAnalyticsEventSection.MIMEZA_CREATEPOST);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_back_button:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.profile_info_edit_button:
            case R.id.profile_pic_view:
            case R.id.profile_name_view:
                // Edit, picture and name taps open the details screen only on the user's own
                // profile. On someone else's profile they do nothing.
                if (userUuid.equalsIgnoreCase(SsoUtils.getUserId())) {
                    openFragment(new ProfileDetailsFragment(),
                            buildProfileArguments(),
                            true);
                }
                break;
            case R.id.profile_follow_button:
                toggleFollow();
                break;
        }
    }

    /**
     * getActivity() must return a UGCProfileActivity or the cast throws ClassCastException; when it is null
     * nothing opens.
     */
    public void openFragment(BaseFragment fragment, Bundle args, boolean addToStack) {
        if (getActivity() != null) {
            ((UGCProfileActivity) getActivity()).showFragment(fragment, args, addToStack);
        }
    }

    private Bundle buildStatsArguments(ProfileStatsType profileStatsType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_uuid", userUuid);
        if (profileStatsType.equals(ProfileStatsType.FOLLOWERS)) {
            bundle.putSerializable("profile_stats_type", ProfileStatsType.FOLLOWERS);
        } else {
            bundle.putSerializable("profile_stats_type", ProfileStatsType.FOLLOWING);
        }
        // tabReferrer is null if no page has been selected yet.
        bundle.putSerializable("activityReferrer", tabReferrer);
        return bundle;
    }

    private Bundle buildProfileArguments() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_uuid", userUuid);
        // Details are opened from here, not from sign-on, and they carry the current asset.
        bundle.putBoolean("launch_from_sso", false);
        bundle.putSerializable("asset_profile_bundle", profileAsset);
        return bundle;
    }

    private void toggleFollow() {
        // With no signed-in id, sign-on starts with request code 1002 and the action the user
        // intended. onActivityResult replays toggleFollow when the result is OK and an id now
        // exists.
        if (AndroidUtils.isEmpty(SsoUtils.getUserId())) {
            Intent loginIntent = new Intent(getContext(), SignOnActivity.class);
            loginIntent.putExtra("loginRequestCode", 1002);
            loginIntent.putExtra("activityReferrer", tabReferrer);
            loginIntent.putExtra("sing_in_flow", !profileAsset.getFollows() ? SignInFlow.FOLLOW : SignInFlow.UNFOLLOW);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(loginIntent, 1002);
        } else {
            // The flag is not changed here. The response consumer sets it only on success, and the
            // error consumer restores it on failure.
            if (!profileAsset.getFollows()) {
                FollowService followService = new FollowService();
                // doOnError runs the revert first. onErrorResumeNext then replaces the error with
                // an empty completion, so the subscriber never receives an error it would have to
                // handle.
                followService.updateProfileFollow(
                        new FollowRequestBody(SsoUtils.getUserId(),
                                profileAsset.getUserId()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(FollowErrorConsumer.create(this))
                        .onErrorResumeNext(io.reactivex.Observable.empty())
                        .subscribe(FollowResponseConsumer.create(this));
                // The follow event is tracked when the request is sent, whatever the result.
                MimezaAnalyticsHelper.trackProfileFollowAction(MimezaAnalyticsCommonEvent.FOLLOWED,
                        profileAsset, FollowOrUnFollowButtonType.PROFILE, tabReferrer);
            } else {
                UnFollowService unFollowService = new UnFollowService();
                // Mirror of the follow path, with the unfollow service and its consumers.
                unFollowService.updateProfileUnFollow(
                        new UnFollowRequestBody(SsoUtils.getUserId(),
                                profileAsset.getUserId()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(UnfollowErrorConsumer.create(this))
                        .onErrorResumeNext(io.reactivex.Observable.empty())
                        .subscribe(UnfollowResponseConsumer.create(this));
                MimezaAnalyticsHelper.trackProfileFollowAction(MimezaAnalyticsCommonEvent.UNFOLLOWED,
                        profileAsset, FollowOrUnFollowButtonType.PROFILE, tabReferrer);
            }
        }
    }

    /**
     * Only the label changes. The caller updates the asset's flag itself.
     */
    void updateFollowButton(Boolean follow) {
        if (binding.profileHeader != null) {
            binding.profileHeader.infoLayout.profileFollowButton.setText(follow ?
                    AndroidUtils.getString(R.string.following) :
                    AndroidUtils.getString(R.string.follow));
        }
    }

    void showToast(String message) {
        ToastHelper.showToast(getContext(), message, Toast.LENGTH_SHORT);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // After sign-on for a follow, the tap is replayed only if a user id now exists.
            if (requestCode == 1002) {
                if (SsoUtils.hasUserId()) {
                    toggleFollow();
                }
            } else if (requestCode == 1001) {
                if (SsoUtils.hasUserId()) {
                    startActivity(IntentFactory.profileIntentForUser(SsoUtils.getUserId()));
                    if (getActivity() != null) {
                        getActivity().overridePendingTransition(0, 0);
                        getActivity().finish();
                    }
                }
            }
        }
    }

    @Override
    public void onRetryClicked(View view) {
        // A retry is only possible after onViewCreated has created the presenter. It shows the
        // progress bar and fetches again; the consumers then show the content or the error.
        if (profilePresenter != null) {
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.errorParent.setVisibility(View.GONE);
            binding.profileContent.setVisibility(View.GONE);
            profilePresenter.fetchProfileAssets(userUuid);
        }
    }

    @Override
    public void onNoContentClicked(View view) {
        //Do nothing
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a loaded asset is saved. onCreateView reads it back under the same key.
        if (profileAsset != null) {
            outState.putSerializable("asset_profile_bundle", profileAsset);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public PageReferrer getPageReferrer() {
        // Returns whatever referrer the provider holds from the launch referrer and the later tab
        // referrers.
        return referrerProvider.getPageReferrer();
    }


    private void resolveReferrer(Bundle arguments) {
        if (arguments != null) {
            pageReferrer = (PageReferrer) arguments.get("activityReferrer");
            // Only notification-tray and deeplink launches report the app referrer.
            if (IntentFactory.isNotificationTrayReferrer(pageReferrer) ||
                    IntentFactory.isDeeplinkReferrer(pageReferrer)) {
                MimezaAnalyticsHelper.trackAppReferrer(getActivity(), pageReferrer);
            }
        }
        // Missing referrer arguments fall back to ORGANIC with the home-view source.
        if (pageReferrer == null) {
            pageReferrer = new PageReferrer(MimezaGenericReferrer.ORGANIC);
            pageReferrer.setReferrerSource(MimezaGenericReferrerSource.MIMEZA_HOME_VIEW);
        }

        referrerProvider.addReferrer(pageReferrer);
    }

    public void updateReferrerForTab(int position) {
        try {
            // Any exception in this method is caught and ignored, leaving tabReferrer as it was.
            // Without an adapter or feeds it returns early.
            if (tabsAdapter == null || tabsAdapter.getTabFeeds() == null) {
                return;
            }
            // The tab id maps to a PageType; an unknown id gives null and so a null referrer.
            PageType pageType = PageType.fromValue(tabsAdapter.getTabId(position));
            NhAnalyticsReferrer nhReferrer = null;
            if (pageType != null) {
                // Resolve the referrer for the tab's page type
                PageReferrer referrer = PageType.toPageReferrer(pageType);
                if (referrer != null) {
                    // A referrer without a source gets the home-view source.
                    if (referrer.getReferrerSource() == null) {
                        referrer.setReferrerSource(MimezaGenericReferrerSource.MIMEZA_HOME_VIEW);
                    }
                    nhReferrer = referrer.getReferrer();
                }

            }
            // Set the page referrer
            tabReferrer = new PageReferrer(nhReferrer, tabsAdapter.getTabTitle(tabsAdapter.getTabFeeds().get(position)), null);
            // The bottom bar and the provider both get the new tab referrer. It is built even when
            // nhReferrer is null, with the tab title as its id.
            binding.bottomTabView.setCurrentPageReferrer(tabReferrer);
            referrerProvider.addReferrer(tabReferrer);

        } catch (Exception e) {

        }
    }

    /**
     * True only for the position last passed to onPageSelected.
     */
    public boolean isCurrentTab(int pos) {
        return currentTab == pos;
    }
}
