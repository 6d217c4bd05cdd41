/*
 * Binds one follower row (avatar, name and a follow label) and toggles follow state for that user.
 * A tap on the label, or a FollowUnFollowResult event on the Otto bus whose request id matches
 * this row's adapter position, runs performFollowToggle. That method either hands a signed-out
 * user to beaconListener or calls FollowService or UnFollowService. The response and error
 * consumers in this package then write followerAsset and call updateFollowButton, which reads
 * pendingResult to decide whether to restyle. The holder joins the bus at construction, and again
 * on bind after unregister() removed it.
 */
package app.sample.com.sample.views.profile.follow2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.helpers.BeaconRequestType;
import app.sample.com.sample.model.entity.UGCProfileFollowersAsset;
import app.sample.com.sample.views.callbacks.BeaconRequestListener;
import app.sample.com.sample.views.profile.activity.UGCProfileActivity;
import app.sample.com.sample.views.profile.follow.FollowService;
import app.sample.com.sample.views.profile.helper.FollowOrUnFollowButtonType;
import app.sample.com.sample.views.profile.helper.FollowUnFollowResult;
import app.sample.com.sample.views.profile.model.entity.FollowRequestBody;
import app.sample.com.sample.views.profile.model.entity.UnFollowRequestBody;
import app.sample.com.sample.views.profile.follow.UnFollowService;

import com.mimeza.R;
import com.mimeza.databinding.ProfileFollowersViewItemBinding;
import com.zalvefen.analytics.MimezaAnalyticsCommonEvent;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.holder.ScaledViewHolder;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.text.ToastHelper;
import com.ralnofen.sdk.network.image.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * view holder for the follower
 *
 */
public class ProfileFollowerViewHolder extends ScaledViewHolder implements View.OnClickListener {

    public static final String TAG = ProfileFollowerViewHolder.class.getSimpleName();
    /**
     * Package-private so the follow and unfollow consumers can set its follows flag after a
     * response.
     */
    UGCProfileFollowersAsset followerAsset;
    /**
     * The last FollowUnFollowResult routed to this row, cleared on each bind. While it is set,
     * updateFollowButton restyles only if its request id still equals getAdapterPosition(), and
     * performFollowToggle skips the call when it reports success and the asset is already
     * followed.
     */
    private FollowUnFollowResult pendingResult;
    private IntentResultListener actionListener;
    private PageReferrer referrer;
    /**
     * Keeps register() from being repeated and lets unregister() act only while the holder is
     * registered.
     */
    private boolean registered;
    private com.squareup.otto.Bus eventBus;
    private WeakReference<Context> contextRef;
    /**
     * Package-private so the success consumers can reach the root view's Context for toasts.
     */
    ProfileFollowersViewItemBinding binding;
    private BeaconRequestListener beaconListener;

    public ProfileFollowerViewHolder(ProfileFollowersViewItemBinding itemBinding,
                                     IntentResultListener actionListener,
                                     BeaconRequestListener beaconListener, PageReferrer referrer) {
        super(itemBinding.getRoot());
        this.binding = itemBinding;
        this.actionListener = actionListener;
        this.beaconListener = beaconListener;
        this.referrer = referrer;
        this.contextRef = new WeakReference<>(binding.getRoot().getContext());
        binding.getRoot().setOnClickListener(this);
        binding.followLabel.setOnClickListener(this);
        eventBus = BusProvider.getBus();
        // registered is always false in a new holder, so eventBus.register(this) runs here; accept() runs
        // it again once unregister has called eventBus.unregister(this).
        if (!registered) {
            eventBus.register(this);
            registered = true;
        }
    }

    @Override
    protected void onBind() {

    }

    @Override
    public void accept(Object object) {
        followerAsset = (UGCProfileFollowersAsset) object;
        // Dropping the previous row's result lets updateFollowButton below restyle without the
        // position guard for the new asset.
        pendingResult = null;
        // A recycled holder was unregistered by the adapter; join the bus again for this row.
        if (!registered) {
            eventBus.register(this);
            registered = true;
        }

        if (!AndroidUtils.isEmpty(followerAsset.getProfilePictureUrl())) {
            ImageLoader.load(followerAsset.getProfilePictureUrl())
                    .placeholder(R.drawable.default_profile_user)
                    .into(binding.profileImage);
        }
        // Falls back to the default_name string when the follower has no name.
        binding.profileUserName.setText(AndroidUtils.isEmpty(followerAsset.getName()) ? AndroidUtils.getString(R
                .string.default_name) : followerAsset.getName());
        binding.setFollowersAsset(followerAsset);
        binding.executePendingBindings();
        if(followerAsset != null) {
            updateFollowButton(followerAsset.getFollows());
            // Runs after updateFollowButton so the own-profile row ends up hidden and every other
            // row shows the label.
            hideOwnFollowButton(followerAsset.getUserUuid());
        }
    }

    /**
     * hiding the follow button if it is your own profile
     */
    private void hideOwnFollowButton(String userUuid) {
        // The label is hidden only when both ids are non-empty and equal. If either is empty it
        // shows, so a signed-out viewer sees it on every row.
        if (!AndroidUtils.isEmpty(userUuid) && !AndroidUtils.isEmpty(SsoUtils.getUserId()) && userUuid.equals(SsoUtils.getUserId())) {
        binding.followLabel.setVisibility(View.GONE);
        } else {
            binding.followLabel.setVisibility(View.VISIBLE);
        }
    }

    @com.squareup.otto.Subscribe
    public void callinitFollowOrUnfollowService(FollowUnFollowResult followUnFollowResult) {
        // The event reaches every holder passed to eventBus.register. Only the holder whose
        // getAdapterPosition() equals the request id acts on it.
        if (followUnFollowResult.getRequestId() == getAdapterPosition()) {
            // Once this result is stored, updateFollowButton only restyles while its request id
            // still equals getAdapterPosition().
            this.pendingResult = followUnFollowResult;
            performFollowToggle();
        }
    }

    /**
     * Delagates the call to follow or unfollow service on click of follow or y follow button
     */
    private void performFollowToggle() {
        if (AndroidUtils.isEmpty(SsoUtils.getUserId())) {
            // Signed-out users get a beacon request with PROFILE_FOLLOWERS and getAdapterPosition()
            // instead of a network call.
            beaconListener.onBeaconRequest(BeaconRequestType.PROFILE_FOLLOWERS, getAdapterPosition());
        } else {
            // The only case that sends nothing is a stored successful result while the asset is
            // already followed. For example, after a successful event an unfollow tap is ignored
            // until accept() clears pendingResult, while with no stored result a tap always calls
            // one of the two services.
            if (pendingResult == null || !pendingResult.isSuccess() || !followerAsset
                    .getFollows()) {
                // The current follows flag picks the direction: not followed sends a follow,
                // followed sends an unfollow.
                if (!followerAsset.getFollows()) {
                    // A new service, and with it a new API client, is built on every toggle.
                    FollowService followService = new FollowService();
                    // doOnError lets FollowErrorConsumer revert the flag and show the message on
                    // the main thread. onErrorResumeNext then ends the stream empty, because
                    // subscribe with only an onNext consumer would otherwise hand the error to
                    // RxJava's global handler.
                    followService.updateProfileFollow(new FollowRequestBody(SsoUtils.getUserId(),
                            followerAsset.getUserUuid()))
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .doOnError(FollowErrorConsumer.of(this))
                            .onErrorResumeNext(io.reactivex.Observable.empty())
                            .subscribe(FollowSuccessConsumer.of(this));
                    // Analytics records the attempt right after subscribing, before any response,
                    // so it is logged whatever the outcome.
                    MimezaAnalyticsHelper.trackFollowersFollowAction(MimezaAnalyticsCommonEvent.FOLLOWED,
                            followerAsset, FollowOrUnFollowButtonType.PROFILE, referrer);
                } else {
                    UnFollowService unFollowService = new UnFollowService();
                    unFollowService.updateProfileUnFollow(new UnFollowRequestBody
                            (SsoUtils.getUserId(), followerAsset.getUserUuid()))
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .doOnError(UnFollowErrorConsumer.of(this))
                            .onErrorResumeNext(io.reactivex.Observable.empty())
                            .subscribe(UnFollowSuccessConsumer.of(this));
                    // UNFOLLOWED is tracked at request time, before any response, just like
                    // FOLLOWED above.
                    MimezaAnalyticsHelper.trackFollowersFollowAction(MimezaAnalyticsCommonEvent.UNFOLLOWED, followerAsset,
                            FollowOrUnFollowButtonType.PROFILE, referrer);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both the follow label and the row root point here; the label toggles follow state and
        // any other view opens the profile.
        if (view.equals(binding.followLabel)) {
            performFollowToggle();
        } else {
            // With an empty uuid the tap does nothing. Otherwise the profile Intent goes to
            // actionListener with the adapter position and a null asset.
            if (!AndroidUtils.isEmpty(followerAsset.getUserUuid())) {
                Intent intent = new Intent(contextRef.get(), UGCProfileActivity.class);
                intent.putExtra("activityReferrer", referrer);
                intent.putExtra("user_uuid", followerAsset.getUserUuid());
                actionListener.onResult(intent, getAdapterPosition(), null);
            }
        }
    }

    /**
     * method helps in update the follow button of the follower item.
     */
    void updateFollowButton(Boolean following) {
        // following is unboxed, so a null Boolean throws NullPointerException. Both branches share
        // one guard: with a stored result whose request id no longer matches, for example a result
        // for position 3 on a holder now at position 5, the label keeps its old style.
        if (following) {
            if (pendingResult == null || pendingResult.getRequestId() == getAdapterPosition()) {
                binding.followLabel.setBackground(AndroidUtils.getDrawable(R.drawable.following_unfilled));
                binding.followLabel.setTextColor(0xff949494);
                binding.followLabel.setText(AndroidUtils.getString(R.string.following));
            }
        } else {
            if (pendingResult == null || pendingResult.getRequestId() == getAdapterPosition()) {
                binding.followLabel.setBackground(AndroidUtils.getDrawable(R.drawable.follow_filled));
                binding.followLabel.setTextColor(0xffffffff);
                binding.followLabel.setText(AndroidUtils.getString(R.string.follow));
            }
        }
    }

    /**
     * Method shows toast
     * @param message message to be displayed to user
     */
    void showToast(String message) {
        ToastHelper.showToast(binding.getRoot().getContext(),
                message, Toast.LENGTH_SHORT);
    }

    /**
     * Unregisters eventbus
     */
    public void unregister() {
        // Repeated calls do nothing after the first; the next accept() registers the holder again.
        if (eventBus != null && registered) {
            eventBus.unregister(this);
            registered = false;
        }
    }
}
