/*
 * Shows one community's profile page: its header, stats rows, follow button and a pager of post
 * tabs. Arguments supply the community id and the entry referrer. If the id is empty, the host
 * activity is finished. After the view is created, a presenter is asked to fetch the community,
 * and the Observable it hands to showCommunityAssets is subscribed on the main thread. The result
 * is stored in communityAssets and then bound. Follow taps update the same communityAssets flag
 * after the network replies. Referrers pile up in one helper: the activity referrer first, then a
 * community page referrer each time the data is bound.
 */
package app.sample.com.sample.views.profile.community;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.views.profile.activity.UGCProfileActivity;
import app.sample.com.sample.views.profile.adapter.ProfilePagerAdapter;
import app.sample.com.sample.views.profile.contract.ProfileAssetsView;
import app.sample.com.sample.views.profile.follow.FollowService;
import app.sample.com.sample.views.profile.follow.UnFollowService;
import app.sample.com.sample.views.profile.helper.FollowOrUnFollowButtonType;
import app.sample.com.sample.views.profile.helper.ProfileStatsType;
import app.sample.com.sample.views.profile.model.entity.CommunityRequestBody;
import app.sample.com.sample.views.profile.presenter.ProfileAssetsPresenter;

import com.mimeza.R;
import com.mimeza.databinding.CommunityStatsCountViewBinding;
import com.mimeza.databinding.FragmentCommunityBinding;
import com.zalvefen.analytics.MimezaAnalyticsCommonEvent;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.core.PageReferrerHolder;
import com.zalvefen.customview.NHTabView;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.helpers.LanguageThemeHelper;
import com.zalvefen.model.entity.AppSection;
import com.zalvefen.model.entity.MimezaPostCreationFlow;
import com.zalvefen.model.entity.UGCBaseApiResponse;
import com.zalvefen.model.entity.UGCProfileAsset;
import com.zalvefen.model.entity.register.UGCCommunityAssets;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.adapters.LanguageMaskAdapter;
import com.zalvefen.view.fragment.BaseFragment;
import com.ralnofen.analytics.MimezaVideoCreationFlowType;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventParam;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.helper.ReferrerProviderHelper;
import com.ralnofen.analytics.referrer.MimezaGenericReferrer;
import com.ralnofen.analytics.referrer.MimezaGenericReferrerSource;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.text.ToastHelper;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.common.model.entity.UGCBaseAsset;
import com.ralnofen.dhutil.helper.error.ErrorMapper;
import com.ralnofen.dhutil.view.ErrorMessageView;
import com.ralnofen.sdk.network.image.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for header views, the presenter's view contract, the page referrer
 * source, the listener for the bottom bar's post creation flows and the handler for the error
 * view's retry action.
 */
public class CommunityProfileFragment extends BaseFragment implements View.OnClickListener, ProfileAssetsView, PageReferrerHolder, NHTabView.PostCreationFlowListener, ErrorMessageView.ErrorActionListener  {

    /**
     * Also returned as the screen name by getScreenName.
     */
    public static final String TAG = CommunityProfileFragment.class.getSimpleName();
    private ProfileAssetsPresenter presenter;
    private FragmentCommunityBinding binding;
    private ProfilePagerAdapter pagerAdapter;
    /**
     * Read from the "community_uuid" argument. It is reused for fetch and retry, the page referrer
     * and the "user_uuid" argument given to the follower and following screens.
     */
    private String communityUuid;
    /**
     * Latest community data, or null until restored from saved state or fetched. toggleFollow
     * reads this object's follow flag and writes it back.
     */
    UGCCommunityAssets communityAssets;
    private ErrorMessageView errorView;
    private PageReferrer pageReferrer;
    private PageReferrer activityReferrer;
    private final ReferrerProviderHelper referrerHelper = new ReferrerProviderHelper();
    private int tabIndex = -1;
    /**
     * Subscription to the latest community fetch. It is replaced on each showCommunityAssets call
     * and disposed when the view is destroyed.
     */
    private io.reactivex.disposables.Disposable communityDisposable;

    public static CommunityProfileFragment newInstance() {
        return new CommunityProfileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading arguments in onCreate sets communityUuid before onViewCreated starts the fetch
        // with it.
        loadArguments(getArguments());
    }

    private void loadArguments(Bundle bundle) {
        if (bundle != null) {
            communityUuid = (String) bundle.getSerializable("community_uuid");
            restoreReferrer(bundle);
        }
        // An empty or missing community id leaves nothing to show, so the host activity is closed
        // when one is attached.
        if (AndroidUtils.isEmpty(communityUuid)) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private void restoreReferrer(Bundle bundle) {
        if (bundle != null) {
            // Only notification tray and deeplink entries are reported to analytics here. Other
            // referrers are just recorded.
            activityReferrer = (PageReferrer) bundle.get("activityReferrer");
            if (IntentFactory.isNotificationTrayReferrer(activityReferrer)
                    || IntentFactory.isDeeplinkReferrer(activityReferrer)) {
                MimezaAnalyticsHelper.trackAppReferrer(getActivity(), activityReferrer);
            }
        }
        // With no referrer passed in, the entry is treated as organic from the home view, so the
        // helper always holds an activity referrer.
        if (activityReferrer == null) {
            activityReferrer = new PageReferrer(MimezaGenericReferrer.ORGANIC);
            activityReferrer.setReferrerSource(MimezaGenericReferrerSource.MIMEZA_HOME_VIEW);
        }
        referrerHelper.addReferrer(activityReferrer);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FragmentCommunityBinding) inflateBinding(inflater, container, R.layout.fragment_community, false);
        // Saved assets are read here, before onViewCreated, so loadContent can bind them at once
        // instead of waiting on the network.
        if (savedInstanceState != null) {
            communityAssets = (UGCCommunityAssets) savedInstanceState.getSerializable("asset_profile_bundle");
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bottom bar creation taps come back to onPostCreationFlow.
        binding.communityHomeBottomBar.setListener(this);
        errorView = new ErrorMessageView(binding.errorParent, getContext(), this);
        // The fragment passes itself as the ProfileAssetsView. The community Observable it
        // receives is subscribed in showCommunityAssets.
        presenter = new ProfileAssetsPresenter(this);
        presenter.fetchCommunityAssets(communityUuid);
        // On a fresh start communityAssets is null and this binds nothing. The screen fills in
        // when the fetch result arrives. After a restore, the saved copy is drawn first and then
        // drawn again when the fetch returns.
        loadContent();
    }

    private void loadContent() {
        if (communityAssets != null && binding.communityInfoHome != null) {
            bindCommunity(communityAssets);
            setupPostsAdapter(communityAssets);
        }
    }

    /**
     * Swaps the progress and error views for the content, then fills the header, bio, stats rows
     * and page referrer. A null asset changes nothing. It can run twice per view: once for
     * restored data and once for fetched data.
     */
    private void bindCommunity(UGCCommunityAssets communityAsset) {
        if (communityAsset != null) {
            binding.communityProgress.setVisibility(View.GONE);
            binding.errorParent.setVisibility(View.GONE);
            binding.coordinatorLayout.setVisibility(View.VISIBLE);
            binding.setAssets(communityAsset);
            binding.communityHomeBottomBar.setCurrentSectionId(AppSection.COMMUNITY);
            binding.communityInfoHome.communityInfoContent.infoArea.setOnClickListener(this);
            binding.communityInfoHome.communityInfoContent.communityBackButton.setOnClickListener(this);
            // Styles the follow button from the asset's follow flag. The text is set again further
            // down from the same flag.
            updateFollowButton(communityAsset.getFollows());
            LanguageThemeHelper.getSelectedLanguageAsset();

            if (binding.communityInfoHome != null && binding.communityInfoHome.communityInfoContent != null) {
                if (!AndroidUtils.isEmpty(communityAsset.getName())) {
                    binding.communityInfoHome.communityInfoContent.nameText.setText(communityAsset.getName());
                }

                bindLanguageBackground(communityAsset);
                bindLanguageIcon(communityAsset);
                binding.communityInfoHome.communityInfoContent.followButton.setOnClickListener(this);
                binding.communityInfoHome.communityInfoContent.followButton.setText(communityAsset.getFollows() ? AndroidUtils.getString(R.string.following) : AndroidUtils.getString(R.string.follow));
            }
            // Only a null bio hides the text view. An empty string leaves it visible but blank.
            if (communityAsset.getBioData() == null) {
                binding.communityInfoHome.communityInfoContent.bioText.setVisibility(View.GONE);
            } else {
                binding.communityInfoHome.communityInfoContent.bioText.setVisibility(View.VISIBLE);
                binding.communityInfoHome.communityInfoContent.bioText.setText(communityAsset.getBioData());
            }
            // Each non-null entry becomes one stats row: the value is the count and the key is the
            // title. Rows appear in the map's iteration order.
            Map<String, String> countsMap = communityAsset.getCountsSummary();
            if (binding.communityInfoHome.communityStatsContent != null) {
                // Rows are only built while the container is empty. A second bind does not
                // duplicate them, but it also keeps the counts from the first bind.
                if (binding.communityInfoHome.communityStatsContent.statsContainer.getChildCount() == 0) {
                    if (countsMap != null) {
                        LayoutInflater layoutInflater = getLayoutInflater();
                        for (Map.Entry<String, String> entry : countsMap.entrySet()) {
                            if (entry.getValue() != null) {
                                final CommunityStatsCountViewBinding statsCountViewBinding = DataBindingUtil.inflate(layoutInflater, R.layout.community_stats_count_view, null, false);
                                statsCountViewBinding.communityStatsCount.setText(entry.getValue());
                                Drawable background = statsCountViewBinding.communityStatsCount.getBackground();
                                if (!AndroidUtils.isEmpty(communityAsset.getCommunityLanguage())) {
                                    if (background instanceof GradientDrawable) {
                                        int color = LanguageThemeHelper.getDefaultColorForLanguage(communityAsset.getCommunityLanguage());
                                        // mutate() gives this row its own drawable state, so
                                        // setting the language colour does not tint other views
                                        // that share the same background resource.
                                        GradientDrawable bgShape = (GradientDrawable) (background.mutate());
                                        bgShape.setColor(color);
                                    }
                                }
                                statsCountViewBinding.communityStatsCount.setBackground(background);
                                statsCountViewBinding.communityStatsTitle.setText(entry.getKey());
                                // Only rows keyed "followers" or "followings" (any case) get a
                                // click handler. The key is stored as the view tag so the shared
                                // lambda can tell them apart.
                                if (entry.getKey().equalsIgnoreCase("followings") || entry.getKey().equalsIgnoreCase("followers")) {
                                    statsCountViewBinding.getRoot().setTag(entry.getKey());
                                    statsCountViewBinding.getRoot().setOnClickListener(v -> {
                                        if (v.getTag().toString().equalsIgnoreCase("followings")) {
                                            // The following list opens only when the count string
                                            // parses to more than zero and a URL is present. For
                                            // example, "0" does nothing, while "12" with a URL
                                            // opens FollowingFragment on the back stack.
                                            if (communityAsset.getFollowings() != null && !AndroidUtils.isEmpty(communityAsset.getFollowings().getFollowingCount()) && Integer.parseInt(communityAsset.getFollowings().getFollowingCount()) > 0 && !AndroidUtils.isEmpty(communityAsset.getFollowings().getFollowingUrl())) {
                                                openFragment(new FollowingFragment(), statsArguments(ProfileStatsType.FOLLOWING), true);
                                            }
                                        } else if (v.getTag().toString().equalsIgnoreCase("followers")) {
                                            // Same gate for followers: a count above zero and a
                                            // non-empty follower URL.
                                            if (communityAsset.getFollowers() != null && !AndroidUtils.isEmpty(communityAsset.getFollowers().getFollowerCount()) && Integer.parseInt(communityAsset.getFollowers().getFollowerCount()) > 0 && !AndroidUtils.isEmpty(communityAsset.getFollowers().getFollowerUrl())) {
                                                openFragment(new FollowersFragment(), statsArguments(ProfileStatsType.FOLLOWERS), true);
                                            }
                                        }
                                    });
                                }
                                binding.communityInfoHome.communityStatsContent.statsContainer.addView(statsCountViewBinding.getRoot());
                            }
                        }
                    }
                }
            }
            // Built only after data is bound, so pageReferrer is null until the first successful
            // bind. Each bind adds another referrer to the helper.
            pageReferrer = new PageReferrer(MimezaReferrer.MIMEZA_COMMUNITY_PAGE, communityUuid, null);
            binding.communityHomeBottomBar.setCurrentPageReferrer(pageReferrer);
            referrerHelper.addReferrer(pageReferrer);
        }
    }

    /**
     * Picks a language-specific background drawable, with a common one for any other language. A
     * remote background image is then loaded over it when one is given. An empty language leaves
     * the background untouched, and no remote image is loaded either.
     */
    private void bindLanguageBackground(UGCCommunityAssets communityAsset) {
        if (!AndroidUtils.isEmpty(communityAsset.getCommunityLanguage())) {
            LanguageMaskAdapter.Language language = LanguageMaskAdapter.Language.fromLanguageCode(communityAsset.getCommunityLanguage());
            switch (language) {
                case ENGLISH:
                    binding.communityInfoHome.communityInfoContent.backgroundImage.setImageResource(R.drawable.community_page_bg_en);
                    break;
                case HINDI:
                    binding.communityInfoHome.communityInfoContent.backgroundImage.setImageResource(R.drawable.community_page_bg_hi);
                    break;
                case TAMIL:
                    binding.communityInfoHome.communityInfoContent.backgroundImage.setImageResource(R.drawable.community_page_bg_ta);
                    break;
                case MALAYALAM:
                    binding.communityInfoHome.communityInfoContent.backgroundImage.setImageResource(R.drawable.community_page_bg_ma);
                    break;
                case TELUGU:
                    binding.communityInfoHome.communityInfoContent.backgroundImage.setImageResource(R.drawable.community_page_bg_te);
                    break;
                default:
                    binding.communityInfoHome.communityInfoContent.backgroundImage.setImageResource(R.drawable.community_page_common_bg);
                    break;
            }
            if (!AndroidUtils.isEmpty(communityAsset.getCommunityBackgroundImage())) {
                ImageLoader.load(communityAsset.getCommunityBackgroundImage()).into(binding.communityInfoHome.communityInfoContent.backgroundImage);
            }

        }
    }

    /**
     * Same pattern as bindLanguageBackground for the round icon: a language drawable as a base,
     * replaced by the profile picture when one is present. It is skipped for an empty language.
     */
    private void bindLanguageIcon(UGCCommunityAssets communityAsset) {
        if (!AndroidUtils.isEmpty(communityAsset.getCommunityLanguage())) {
            LanguageMaskAdapter.Language language = LanguageMaskAdapter.Language.fromLanguageCode(communityAsset.getCommunityLanguage());
            switch (language) {
                case ENGLISH:
                    binding.communityInfoHome.communityInfoContent.iconImage.setImageResource(R.drawable.community_page_icon_en);
                    break;
                case HINDI:
                    binding.communityInfoHome.communityInfoContent.iconImage.setImageResource(R.drawable.community_page_icon_hi);
                    break;
                case TAMIL:
                    binding.communityInfoHome.communityInfoContent.iconImage.setImageResource(R.drawable.community_page_icon_ta);
                    break;
                case MALAYALAM:
                    binding.communityInfoHome.communityInfoContent.iconImage.setImageResource(R.drawable.community_page_icon_ma);
                    break;
                case TELUGU:
                    binding.communityInfoHome.communityInfoContent.iconImage.setImageResource(R.drawable.community_page_icon_te);
                    break;
                default:
                    binding.communityInfoHome.communityInfoContent.iconImage.setImageResource(R.drawable.community_page_common_icon);
                    break;
            }
            if (!AndroidUtils.isEmpty(communityAsset.getProfilePic())) {
                ImageLoader.load(communityAsset.getProfilePic()).into(binding.communityInfoHome.communityInfoContent.iconImage);
            }
        }
    }

    /**
     * Builds the arguments for the follower and following screens. The community id goes under
     * "user_uuid", and this page's referrer goes under "activityReferrer" so the opened screen
     * records where it came from. Any type other than FOLLOWERS is sent as FOLLOWING.
     */
    private Bundle statsArguments(ProfileStatsType profileStatsType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_uuid", communityUuid);
        if (profileStatsType.equals(ProfileStatsType.FOLLOWERS)) {
            bundle.putSerializable("profile_stats_type", ProfileStatsType.FOLLOWERS);
        } else {
            bundle.putSerializable("profile_stats_type", ProfileStatsType.FOLLOWING);
        }

        bundle.putSerializable("activityReferrer", pageReferrer);
        return bundle;
    }

    /**
     * Builds a new pager adapter on every call, replacing the one from any earlier bind, and loads
     * the tab feeds from the assets.
     */
    private void setupPostsAdapter(UGCCommunityAssets assets) {
        if (assets != null) {
            pagerAdapter = new ProfilePagerAdapter(getContext(), getChildFragmentManager(), assets,
                    MimezaAnalyticsEventSection.MIMEZA_COMMUNITY);
            pagerAdapter.replaceTabFeeds(assets.getProfileTabFeed());
            binding.communityViewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the follow and back button ids have branches.
        int id = v.getId();
        if (id == R.id.community_follow_button) {
            toggleFollow();
        } else if (id == R.id.community_back_button) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * The request is chosen from the current flag: follow when not following, otherwise unfollow.
     * The flag and button change only after a success reply, not on tap. A non-success reply
     * leaves them as they were and shows a toast only for status 403. This subscription is not
     * kept in communityDisposable.
     */
    private void toggleFollow() {
        if (!communityAssets.getFollows()) {
            FollowService followService = new FollowService();
            followService.updateCommunityFollow(new CommunityRequestBody(communityAssets.getCommunityId()))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnError(error -> {
                        communityAssets.setFollows(false);
                        updateFollowButton(communityAssets.getFollows());
                        showToast(error.getMessage());
                    })
                    .onErrorResumeNext(io.reactivex.Observable.empty())
                    .subscribe(response -> {
                        if (response.isSuccess()) {
                            communityAssets.setFollows(true);
                            updateFollowButton(true);
                        } else {
                            // A 403 reply is shown as the follow request message rather than as a
                            // failure.
                            if (response.getStatus().getCode() == 403) {
                                ToastHelper.showToast(getContext(), AndroidUtils.getString(R.string.follow_request), Toast.LENGTH_SHORT);
                            }
                        }
                    });
            // Logged right at tap time, before the reply, so it counts attempts whatever their
            // outcome.
            MimezaAnalyticsHelper.trackProfileFollowAction(MimezaAnalyticsCommonEvent.FOLLOWED, communityAssets,FollowOrUnFollowButtonType.COMMUNITY,pageReferrer);
        } else {
            UnFollowService unFollowService = new UnFollowService();
            unFollowService.updateCommunityUnFollow(new CommunityRequestBody(communityAssets.getCommunityId()))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnError(error -> {
                        // On an unfollow error the flag is put back to following, mirroring the
                        // follow branch.
                        communityAssets.setFollows(true);
                        updateFollowButton(communityAssets.getFollows());
                        showToast(error.getMessage());
                    })
                    .onErrorResumeNext(io.reactivex.Observable.empty())
                    .subscribe(response -> {
                        if (response.isSuccess()) {
                            communityAssets.setFollows(false);
                            updateFollowButton(false);
                        } else {
                            if (response.getStatus().getCode() == 403) {
                                ToastHelper.showToast(getContext(), AndroidUtils.getString(R.string.unfollow_request), Toast.LENGTH_SHORT);
                            }

                        }
                    });

            // Unfollow attempts are likewise logged at tap time with the current page referrer.
            MimezaAnalyticsHelper.trackProfileFollowAction(MimezaAnalyticsCommonEvent.UNFOLLOWED, communityAssets, FollowOrUnFollowButtonType.COMMUNITY,pageReferrer);
        }

    }

    @Override
    public PageReferrer getPageReferrer() {
        // Delegates to the helper that holds the activity referrer and any page referrers added so
        // far.
        return this.referrerHelper.getPageReferrer();
    }

    /**
     * Sets text, background and text colour together. Following gets the unfilled drawable with
     * opaque orange-red text (ARGB 0xfff23f0b); not following gets the filled drawable with opaque
     * white text. Nothing happens if the header binding is absent.
     */
    private void updateFollowButton(Boolean followingContents) {
        if (binding.communityInfoHome != null) {
            binding.communityInfoHome.communityInfoContent.followButton.setText(followingContents ? AndroidUtils.getString(R.string.following) : AndroidUtils.getString(R.string.follow));
            if (followingContents) {
                binding.communityInfoHome.communityInfoContent.followButton.setBackground(AndroidUtils.getDrawable(R.drawable.following_unfilled));
                binding.communityInfoHome.communityInfoContent.followButton.setTextColor(0xfff23f0b);
                binding.communityInfoHome.communityInfoContent.followButton.setText(AndroidUtils.getString(R.string.following));
            } else {
                binding.communityInfoHome.communityInfoContent.followButton.setBackground(AndroidUtils.getDrawable(R.drawable.follow_filled));
                binding.communityInfoHome.communityInfoContent.followButton.setTextColor(0xffffffff);
                binding.communityInfoHome.communityInfoContent.followButton.setText(AndroidUtils.getString(R.string.follow));
            }
        }
    }

    private void showToast(String error) {
        ToastHelper.showToast(getContext(), error, Toast.LENGTH_SHORT);
    }

    /**
     * This screen only shows communities, so user profile results are ignored.
     */
    @Override
    public void showProfileAssets(io.reactivex.Observable<UGCBaseAsset<UGCProfileAsset>> call) {

    }

    @Override
    public void showCommunityAssets(io.reactivex.Observable<UGCBaseAsset<UGCCommunityAssets>> call) {
        // A retry replaces the previous fetch. Disposing first stops an older response from
        // binding over a newer one.
        if (communityDisposable != null) {
            communityDisposable.dispose();
        }
        communityDisposable = call.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(baseAssetUGCBaseAsset -> {
                    // Stored before binding, so toggleFollow and statsArguments act on the fetched
                    // data.
                    communityAssets = baseAssetUGCBaseAsset.getData();
                    bindCommunity(baseAssetUGCBaseAsset.getData());
                    setupPostsAdapter(baseAssetUGCBaseAsset.getData());
                },
                error -> {
                    // Fetch errors are mapped to a BaseError and routed to the error view.
                    showError(ErrorMapper.getBaseError(error));
                });
    }

    /**
     * Shows the error view with a retry action. A null error or an empty message changes nothing,
     * so a progress indicator that was showing stays visible.
     */
    public void showError(BaseError error) {
        if (error != null) {
            if (!AndroidUtils.isEmpty(error.getMessage())) {
                binding.communityProgress.setVisibility(View.GONE);
                binding.errorParent.setVisibility(View.VISIBLE);
                binding.coordinatorLayout.setVisibility(View.GONE);
                errorView.showErrorAction(error.getMessage(), true);
            }
        }
    }

    /**
     * Casts the host to UGCProfileActivity, so this fragment must be hosted there for stats taps
     * to work.
     */
    public void openFragment(BaseFragment baseFragment, Bundle bundle, boolean addToBackStack) {
        if (getActivity() != null) {
            ((UGCProfileActivity) getActivity()).showFragment(baseFragment, bundle, addToBackStack);
        }
    }


    @Override
    public void onDestroyView() {
        // Disposed before the view goes away, so a late response cannot bind into a destroyed
        // layout. The field is cleared so the next showCommunityAssets starts clean.
        if (communityDisposable != null) {
            communityDisposable.dispose();
            communityDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    protected String getScreenName() {
        return CommunityProfileFragment.TAG;
    }

    /**
     * Shows the progress state and fetches the same community again. It needs the presenter
     * created in onViewCreated; before that, the tap is ignored.
     */
    @Override
    public void onRetryClicked(View v) {
        if (presenter != null) {
            binding.communityProgress.setVisibility(View.VISIBLE);
            binding.errorParent.setVisibility(View.GONE);
            binding.coordinatorLayout.setVisibility(View.GONE);
            presenter.fetchCommunityAssets(communityUuid);
        }
    }

    @Override
    public void onNoContentClicked(View v) {
    }

    /**
     * Maps the chosen creation flow to an analytics type and logs an explore button click in the
     * create post section with no referrer. Flows without a case are logged with an empty
     * parameter map.
     */
    @Override
    public void onPostCreationFlow(MimezaPostCreationFlow flow) {
        Map<MimezaAnalyticsEventParam, Object> analyticsEventParamObjectMap = new HashMap<>();
        switch (flow) {
            case UPLOAD_VIDEO_FLOW:
                analyticsEventParamObjectMap.put(MimezaAnalyticsAppEventParam.TYPE,
                        MimezaVideoCreationFlowType.LIBRARY);
                break;
            case MAKE_VIDEO_FLOW:
                analyticsEventParamObjectMap.put(MimezaAnalyticsAppEventParam.TYPE,
                        MimezaVideoCreationFlowType.RECORD);
                break;
            case WITH_MUSIC_FLOW:
                analyticsEventParamObjectMap.put(MimezaAnalyticsAppEventParam.TYPE,
                        MimezaVideoCreationFlowType.MUSIC);
                break;
        }
        MimezaAnalyticsHelper.trackAppEventWithReferrer(
                MimezaAnalyticsAppEvent.EXPLOREBUTTON_CLICK,
                analyticsEventParamObjectMap,
                null,
                MimezaAnalyticsEventSection.MIMEZA_CREATEPOST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result for request code 1001.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            // Once a user id is available, open that user's profile in place of this screen.
            if (SsoUtils.hasUserId()) {
                // Without a user id nothing happens. With one, the profile opens and this screen
                // closes.
                startActivity(IntentFactory.profileIntentForUser(SsoUtils.getUserId()));
                if (getActivity() != null) {
                    // The zero transitions make the swap to the profile screen happen with no
                    // animation.
                    getActivity().overridePendingTransition(0, 0);
                    getActivity().finish();
                }
            }
        }
    }

}
