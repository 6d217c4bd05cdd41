/*
 * Shows a paged list of accounts a user follows, with a full-screen error view for first-load
 * failures and toasts for later ones. onCreate reads the arguments and builds page info.
 * onViewCreated wires the RecyclerView, error view and presenter, then loadFollowingList starts a
 * PaginationLoader. That loader's pages go to FollowingListConsumer, which fills the adapter and
 * writes this fragment's package-private fields. Presenter errors arrive through onError or
 * onNoConnectivityError and go to showError. A follow request from a signed-out user opens
 * sign-in, and its result is posted on the bus with the remembered row position.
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
import app.sample.com.sample.model.entity.UGCProfileFollowingAsset;
import app.sample.com.sample.views.callbacks.BeaconRequestListener;
import app.sample.com.sample.views.profile.adapter.ProfileFollowingAdapter;
import app.sample.com.sample.views.profile.contract.FollowingView;
import app.sample.com.sample.views.profile.helper.FollowAndUnFollowEvent;
import app.sample.com.sample.views.profile.helper.FollowUnFollowResult;
import app.sample.com.sample.views.profile.helper.ProfileStatsType;
import app.sample.com.sample.views.profile.presenter.ProfileFollowingPresenter;

import com.mimeza.R;
import com.mimeza.databinding.FragmentProfileFollowingBinding;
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

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class FollowingFragment extends BaseFragment implements View.OnClickListener, BeaconRequestListener, FollowingView, IntentResultListener, ErrorMessageView.ErrorActionListener {

    public static final String TAG = FollowingFragment.class.getSimpleName();

    /**
     * Package-private so FollowingListConsumer can toggle the progress bar, list and adapter.
     */
    FragmentProfileFollowingBinding binding;
    private ErrorMessageView errorView;
    boolean isLoading;
    /**
     * Set by FollowingListConsumer once a non-empty page arrives; showError uses it to choose a
     * toast over the full-screen error view.
     */
    boolean hasLoadedData;
    /**
     * Shared with the pagination loader and the list consumer, which clears its fetching-next-page
     * flag after each page.
     */
    MimezaPageInfo pageInfo;
    /**
     * Generated once per fragment instance and used as the key for pageInfo.
     */
    private int fragmentId = FragmentIdProvider.getInstance().generateId();
    private String userUuid;
    private ProfileFollowingPresenter presenter;
    private PaginationLoader<List<UGCProfileFollowingAsset>> pageLoader;
    private ProfileStatsType statsType;
    private PageReferrer pageReferrer;
    /**
     * Holds the tapped row across the sign-in round trip so onActivityResult can report it.
     */
    private int followPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initPageInfo, because the page info takes userUuid as its content id.
        readArguments(getArguments());
        initPageInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FragmentProfileFollowingBinding) inflateBinding(inflater, container, R.layout.fragment_profile_following, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        binding.commonActionbar.toolbarText.setText(AndroidUtils.getString(R.string.following));
        // Passing this as the action listener routes the error view's retry taps to
        // onRetryClicked.
        errorView = new ErrorMessageView(binding.errorParent, getContext(), this);
        // The presenter must exist before loadFollowingList, which hands it to the loader builder.
        presenter = new ProfileFollowingPresenter(this);
        presenter.onDestroy();
        loadFollowingList();
        // userUuid must have come from the arguments, since equalsIgnoreCase is called on it.
        // Viewing your own id gives SELF_FOLLOWING, and any other id gives USER_FOLLOWING.
        MimezaAnalyticsHelper.trackScreenItemEvent(userUuid.equalsIgnoreCase(SsoUtils.getUserId())? ScreenType.SELF_FOLLOWING:ScreenType.USER_FOLLOWING, !AndroidUtils.isEmpty(userUuid) ? userUuid : null, pageReferrer, MimezaAnalyticsAppEvent.PROFILE_SCREEN_VIEWED, MimezaAnalyticsEventSection.MIMEZA_PROFILE);
    }

    private void setupRecyclerView(){
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        // Starts with an empty list; rows are added later by FollowingListConsumer through
        // setItems.
        ProfileFollowingAdapter followingAdapter = new ProfileFollowingAdapter(new ArrayList<>(), this, this, pageReferrer);
        binding.followingList.setLayoutManager(llm);
        binding.followingList.setAdapter(followingAdapter);
        binding.followingList.setItemViewCacheSize(10);
        binding.followingList.addItemDecoration(new GridSpacingDecoration2(getContext(), 5));
        // Back-button taps are routed to onClick.
        binding.commonActionbar.backButton.setOnClickListener(this);
    }

    private void initPageInfo() {
        // Builds a PROFILE page entry for userUuid and sets it as the next page of the page info
        // keyed by fragmentId.
        CurrentPageInfo currentPageInfo = new CurrentPageInfo.CurrentPageInfoBuilder(getPageType()).setContentId(userUuid).build();
        pageInfo = MimezaPageInfo.create(fragmentId);
        pageInfo.setNextPageInfo(currentPageInfo);
    }

    private void loadFollowingList() {
        // Each call builds a new loader and replaces pageLoader; refreshFeed relies on this after
        // clearing the adapter. The options go in as given: threshold 3, initial count 0, load on
        // attach, at most 2 retries.
        pageLoader = PaginationLoader.<List<UGCProfileFollowingAsset>>newBuilder(binding.followingList, presenter)
                .setThreshold(3)
                .setInitialCount(0)
                .setLoadOnAttach(true)
                .setPageInfo(pageInfo)
                .setMaxRetries(2)
                .build();
        // Results are observed on the main thread because the list consumer changes views.
        // bindToLifecycle ties the subscription to this fragment's lifecycle.
        pageLoader.loadPages()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FollowingListConsumer.forFragment(this), FollowingErrorConsumer.getInstance());
    }

    /**
     * Once data is shown, an error becomes a toast, using the generic text when the message is
     * empty. Before any data, only an error with a message replaces the screen. For example,
     * "Timeout" on first load hides the progress bar and list and shows the error view with its
     * action. An empty message before data leaves the screen unchanged.
     */
    void showError(BaseError baseError) {
        if (hasLoadedData) {
            if (baseError != null && AndroidUtils.isEmpty(baseError.getMessage())) {
                ToastHelper.showToast(getContext(), AndroidUtils.getString(R.string.error_generic), Toast.LENGTH_SHORT);
            } else {
                ToastHelper.showToast(getContext(), baseError.getMessage(), Toast.LENGTH_SHORT);
            }
        } else if (baseError != null && !AndroidUtils.isEmpty(baseError.getMessage())) {
            binding.progressBar.setVisibility(View.GONE);
            binding.errorParent.setVisibility(View.VISIBLE);
            binding.followingList.setVisibility(View.GONE);
            errorView.showErrorAction(baseError.getMessage(), true);
        }
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    /**
     * Reads user_uuid, profile_stats_type and activityReferrer; a null bundle leaves all three
     * fields null.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            userUuid = (String) bundle.getSerializable("user_uuid");
            statsType = (ProfileStatsType) bundle.getSerializable("profile_stats_type");
            pageReferrer = (PageReferrer) bundle.get("activityReferrer");
        }
    }

    @Override
    public void onResult(Intent intent, int id, Object resultObj) {
        // Starts whatever intent the caller supplies.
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
    public void onBeaconRequest(BeaconRequestType requestType, int position) {
        // The position is stored before the sign-in check so the later result can name the row.
        followPosition = position;
        // only signed-out users are sent to sign in first
        if (!AndroidUtils.isEmpty(SsoUtils.getUserId())) {
            return;
        }
        Intent intent = new Intent(getContext(), SignOnActivity.class);
        intent.putExtra("loginRequestCode", 1002);
        intent.putExtra("sing_in_flow", SignInFlow.UNFOLLOW);
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar back button is handled; other ids fall through.
        switch (view.getId()) {
            case R.id.toolbar_back_button:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onRetryClicked(View v) {
        // Shows the progress bar and hides the error view and list, then reloads from an empty
        // adapter.
        if (presenter != null) {
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.errorParent.setVisibility(View.GONE);
            binding.followingList.setVisibility(View.GONE);
            refreshFeed();
        }
    }

    @Override
    public void onNoContentClicked(View v) {

    }

    @Override
    public void onNoConnectivityError(Throwable t) {
        // Both error callbacks map the throwable to a BaseError and share showError's display
        // rules.
        showError(ErrorMapper.getBaseError(t));
    }

    @Override
    public void onError(Throwable t) {
        showError(ErrorMapper.getBaseError(t));
    }

    public void refreshFeed() {
        Logger.d(TAG, "refreshing feed list... ");
        // Does nothing before onViewCreated creates the presenter. Otherwise it clears the adapter
        // and notifies it before the new loader starts, so the first page fills an empty list.
        if (presenter != null) {
            ProfileFollowingAdapter followingAdapter = ((ProfileFollowingAdapter) binding.followingList.getAdapter());
            followingAdapter.clearItems();
            followingAdapter.notifyDataSetChanged();
            loadFollowingList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to an OK result for sign-in request 1002. It posts success if a user id now
        // exists and failure otherwise, both carrying followPosition.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            if (SsoUtils.hasUserId()) {
                BusProvider.getBus().post(new FollowUnFollowResult(FollowAndUnFollowEvent.FOLLOW_UNFOLLOW_SUCCESS, followPosition, true));
            } else {
                BusProvider.getBus().post(new FollowUnFollowResult(FollowAndUnFollowEvent.FOLLOW_UNFOLLOW_FAILURE, followPosition, true));
            }
        }
    }
}
