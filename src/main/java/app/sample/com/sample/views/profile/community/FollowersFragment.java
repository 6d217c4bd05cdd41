/*
 * Shows the followers of the user named in the fragment arguments as a paged list. A
 * PaginationLoader built over the list and the presenter emits pages, and FollowersLoadConsumer
 * applies them by writing straight to the package-private binding, hasContent, loading and
 * pageInfo fields. Errors reported by the presenter through the FollowersView callbacks end in
 * showErrorState, which shows a toast once content exists and a full error view with retry before
 * that. A follow tap from a signed-out user starts sign-in with request code 1002, and its result
 * is posted on the bus with the tapped row's position.
 */
package app.sample.com.sample.views.profile.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.decoration.GridSpacingDecoration2;
import app.sample.com.sample.helpers.BeaconRequestType;
import app.sample.com.sample.helpers.PaginationLoader;
import app.sample.com.sample.helpers.ScreenType;
import app.sample.com.sample.model.entity.UGCProfileFollowersAsset;
import app.sample.com.sample.views.callbacks.BeaconRequestListener;
import app.sample.com.sample.views.profile.adapter.ProfileFollowersAdapter;
import app.sample.com.sample.views.profile.contract.FollowersView;
import app.sample.com.sample.views.profile.helper.FollowAndUnFollowEvent;
import app.sample.com.sample.views.profile.helper.FollowUnFollowResult;
import app.sample.com.sample.views.profile.helper.ProfileStatsType;
import app.sample.com.sample.views.profile.presenter.ProfileFollowersPresenter;

import com.mimeza.R;
import com.mimeza.databinding.FragmentProfileFollowersBinding;
import com.ixterix.view.activity.SignOnActivity;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.model.entity.PageType;
import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.zalvefen.model.entity.pageinfo.CurrentPageInfo;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.fragment.BaseFragment;
import com.ralnofen.analytics.entity.MimezaAnalyticsAppEvent;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.text.ToastHelper;
import com.ralnofen.common.model.entity.BaseError;
import com.ralnofen.common.view.fragment.FragmentIdProvider;
import com.ralnofen.dhutil.helper.error.ErrorMapper;
import com.ralnofen.dhutil.view.ErrorMessageView;

import java.util.ArrayList;
import java.util.List;

public class FollowersFragment extends BaseFragment implements View.OnClickListener, BeaconRequestListener, FollowersView, IntentResultListener, ErrorMessageView.ErrorActionListener {

    /**
     * Package-private so FollowersLoadConsumer can update the list, progress bar and flags
     * directly.
     */
    FragmentProfileFollowersBinding binding;
    /**
     * Becomes true once a non-empty page is shown and switches later errors from the full error
     * view to toasts.
     */
    boolean hasContent;
    MimezaPageInfo pageInfo;
    boolean loading;
    public static final String TAG = FollowersFragment.class.getSimpleName();
    /**
     * One ID per fragment instance, narrowed to int when it becomes the page info's ID.
     */
    private long uniqueId = FragmentIdProvider.getInstance().generateId();
    private PageReferrer referrer;
    private PaginationLoader<List<UGCProfileFollowersAsset>> pager;
    private ErrorMessageView statusView;
    private ProfileFollowersPresenter presenter;
    private String userUuid;
    private ProfileStatsType statsType;
    /**
     * Remembered from the last follow tap so the sign-in result can be tied back to that row.
     */
    private int followActionPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read before initPageInfo, because the page info takes userUuid as its
        // content ID.
        readArguments(getArguments());
        initPageInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FragmentProfileFollowersBinding) inflateBinding(inflater, container, R.layout.fragment_profile_followers, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        binding.commonActionbar.toolbarText.setText(AndroidUtils.getString(R.string.followers));
        statusView = new ErrorMessageView(binding.errorParent, getContext(), this);
        // The presenter must exist before loadFeed, since the pager is built on it.
        presenter = new ProfileFollowersPresenter(this);
        presenter.onDestroy();
        loadFeed();
        // userUuid must have come from the arguments, because equalsIgnoreCase on null throws;
        // matching the signed-in ID picks the self-followers screen type.
        MimezaAnalyticsHelper.trackScreenItemEvent(userUuid.equalsIgnoreCase(SsoUtils.getUserId()) ? ScreenType.SELF_FOLLOWERS : ScreenType.USER_FOLLOWERS,
                !AndroidUtils.isEmpty(userUuid) ? userUuid : null, referrer, MimezaAnalyticsAppEvent.PROFILE_SCREEN_VIEWED,
                MimezaAnalyticsEventSection.MIMEZA_PROFILE);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The list starts with an empty adapter, and the fragment itself receives the adapter's
        // callbacks.
        ProfileFollowersAdapter adapter = new ProfileFollowersAdapter(new ArrayList<>(), this, this, referrer);
        binding.followersList.setLayoutManager(layoutManager);
        binding.followersList.setAdapter(adapter);
        binding.followersList.setItemViewCacheSize(10);
        // Constructs the CurrentPageInfo for a PROFILE page keyed by userUuid and attaches it as
        // the next page to load on the shared pageInfo.
        binding.followersList.addItemDecoration(new GridSpacingDecoration2(getContext(), 5));
        binding.commonActionbar.backButton.setOnClickListener(this);
    }

    @Override
    public void onNoConnectivityError(Throwable error) {
        showErrorState(ErrorMapper.getBaseError(error));
    }

    @Override
    public void onError(Throwable error) {
        showErrorState(ErrorMapper.getBaseError(error));
    }

    private void initPageInfo() {
        CurrentPageInfo currentPageInfo = new CurrentPageInfo.CurrentPageInfoBuilder(getPageType())
                .setContentId(userUuid)
                .build();
        pageInfo = MimezaPageInfo.create((int) uniqueId);
        pageInfo.setNextPageInfo(currentPageInfo);

    }

    private void loadFeed() {
        // A new pager is built on every call, over the same pageInfo, so refreshFeed gets fresh
        // paging state while keeping the page ID.
        pager = PaginationLoader.newBuilder(binding.followersList, presenter)
                .setThreshold(3)
                .setInitialCount(0)
                .setLoadOnAttach(true)
                .setPageInfo(pageInfo)
                .setMaxRetries(0)
                .build();

        // bindToLifecycle ends the subscription with the fragment, and results go to the main
        // thread because the consumer changes views.
        pager.loadPages().compose(bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(FollowersLoadConsumer.create(this), FollowersErrorConsumer.getInstance());
    }

    /**
     * With content, a non-null error with an empty message gives the generic toast, and other
     * errors toast their message. Without content, only an error that has a message hides the
     * progress bar and list and shows the retry view; an empty message leaves the screen as it
     * was.
     */
    void showErrorState(BaseError error) {
        if (hasContent) {
            if (error != null && AndroidUtils.isEmpty(error.getMessage())) {
                ToastHelper.showToast(getContext(), AndroidUtils.getString(R.string.error_generic), Toast.LENGTH_SHORT);
            } else {
                ToastHelper.showToast(getContext(), error.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            if (error != null && !AndroidUtils.isEmpty(error.getMessage())) {
                binding.progressBar.setVisibility(View.GONE);
                binding.errorParent.setVisibility(View.VISIBLE);
                binding.followersList.setVisibility(View.GONE);
                statusView.showErrorAction(error.getMessage(), true);
            }
        }
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            // Each value stays null when the arguments bundle is missing.
            userUuid = (String) args.getSerializable("user_uuid");
            statsType = (ProfileStatsType) args.getSerializable("profile_stats_type");
            referrer = (PageReferrer) args.get("activityReferrer");
        }
    }

    @Override
    public void onResult(Intent intent, int resultCode, Object obj) {
        startActivity(intent);
    }

    private PageType getPageType() {
        return PageType.PROFILE;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() == null) {
        }
    }

    @Override
    public void onBeaconRequest(BeaconRequestType beaconRequestType, int followActionPosition) {
        this.followActionPosition = followActionPosition;
        if (AndroidUtils.isEmpty(SsoUtils.getUserId())) {
            Intent intent = new Intent(getContext(), SignOnActivity.class);
            // The same code 1002 is passed in the extra and as the request code, and
            // onActivityResult matches on it.
            intent.putExtra("loginRequestCode", 1002);
            intent.putExtra("sing_in_flow", SignInFlow.FOLLOW);
            startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back button is handled; it goes through the activity's back logic,
        // which pops the fragment back stack first.
        if (v.getId() == R.id.toolbar_back_button) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onRetryClicked(View view) {
        // Before onViewCreated the presenter is null and retry does nothing; otherwise the
        // progress bar shows while the feed reloads from scratch.
        if (presenter != null){
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.errorParent.setVisibility(View.GONE);
            binding.followersList.setVisibility(View.GONE);
            refreshFeed();
        }
    }

    @Override
    public void onNoContentClicked(View view) {

    }

    /**
     * Empties the adapter and starts a new pager, so the first page is requested again.
     */
    public void refreshFeed() {
        Logger.log(TAG, "refreshing feed list... ");
        if (presenter != null) {
            ProfileFollowersAdapter adapter = (ProfileFollowersAdapter) binding.followersList.getAdapter();
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            loadFeed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for the sign-in request count; success or failure depends on whether a
        // user ID exists afterwards, and the remembered row position goes with it.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            if (SsoUtils.hasUserId()) {
                BusProvider.getBus().post(new FollowUnFollowResult(FollowAndUnFollowEvent.FOLLOW_UNFOLLOW_SUCCESS, followActionPosition, true));
            } else {
                BusProvider.getBus().post(new FollowUnFollowResult(FollowAndUnFollowEvent.FOLLOW_UNFOLLOW_FAILURE, followActionPosition, true));
            }
        }
    }
}
