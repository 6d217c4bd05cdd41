/*
 * Binds one followed-profile row and drives its follow label. accept() stores the asset, shows the
 * picture and name, sets the label from getFollows() and hides it on the signed-in user's own row.
 * A label tap reaches toggleFollow(). With an empty user id it asks the host through the beacon
 * listener; otherwise it calls the follow or unfollow service, depending on the asset's current
 * state. The response consumers then write the new state into followingAsset and redraw through
 * updateFollowButton(). A matching FollowUnFollowResult from the bus is stored in pendingResult
 * and replays toggleFollow().
 */
package app.sample.com.sample.views.profile.follow2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.sample.com.sample.analytics.MimezaAnalyticsHelper;
import app.sample.com.sample.helpers.BeaconRequestType;
import app.sample.com.sample.model.entity.UGCProfileFollowingAsset;
import app.sample.com.sample.views.callbacks.BeaconRequestListener;
import app.sample.com.sample.views.profile.activity.UGCProfileActivity;
import app.sample.com.sample.views.profile.follow.FollowService;
import app.sample.com.sample.views.profile.follow.UnFollowService;
import app.sample.com.sample.views.profile.helper.FollowOrUnFollowButtonType;
import app.sample.com.sample.views.profile.helper.FollowUnFollowResult;
import app.sample.com.sample.views.profile.model.entity.FollowRequestBody;
import app.sample.com.sample.views.profile.model.entity.UnFollowRequestBody;

import com.mimeza.R;
import com.mimeza.databinding.ProfileFollowingViewItemBinding;
import com.zalvefen.analytics.MimezaAnalyticsCommonEvent;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.holder.ScaledViewHolder;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.callback.IntentResultListener;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.text.ToastHelper;
import com.ralnofen.sdk.network.image.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;

/**
 * Row for one followed profile. Tapping the row opens that profile and tapping the label follows
 * or unfollows; the holder joins the shared bus when built, leaves it through unregister() and
 * joins it again when accept() binds the next row.
 */
public class ProfileFollowingViewHolder extends ScaledViewHolder implements View.OnClickListener {

    public static final String TAG = ProfileFollowingViewHolder.class.getSimpleName();
    /**
     * Package-visible so the response consumers can reach the root view's Context for toasts.
     */
    final ProfileFollowingViewItemBinding binding;
    /**
     * Source of truth for the next toggle; the response consumers flip its follows flag after a
     * successful call.
     */
    UGCProfileFollowingAsset followingAsset;
    /**
     * Held weakly, so this reference alone does not keep the Context reachable.
     */
    private WeakReference<Context> contextRef;
    private IntentResultListener intentListener;
    private BeaconRequestListener beaconListener;
    private PageReferrer referrer;
    private Bus bus;
    private boolean registered;
    /**
     * Last bus result aimed at this row; it also gates redraws in updateFollowButton().
     */
    private FollowUnFollowResult pendingResult;

    public ProfileFollowingViewHolder(ProfileFollowingViewItemBinding binding,
                               IntentResultListener intentListener, BeaconRequestListener beaconListener, PageReferrer referrer) {
        super(binding.getRoot());
        this.binding = binding;
        this.intentListener = intentListener;
        this.beaconListener = beaconListener;
        this.referrer = referrer;
        this.contextRef = new WeakReference<>(binding.getRoot().getContext());
        // The row and the label share one listener; onClick() tells them apart by comparing the
        // view.
        binding.getRoot().setOnClickListener(this);
        binding.followLabel.setOnClickListener(this);
        this.bus = BusProvider.getBus();
        // The registered flag tells unregister() whether there is anything to undo.
        if (!registered) {
            bus.register(this);
            registered = true;
        }

    }

    @Override
    public void accept(Object item) {
        this.followingAsset = (UGCProfileFollowingAsset) item;
        // Cleared on each bind, so a recycled holder never acts on a result meant for its previous
        // row.
        this.pendingResult = null;
        // A recycled holder was unregistered by the adapter; join the bus again for this row.
        if (!registered) {
            bus.register(this);
            registered = true;
        }

        // The picture loads only when a URL is present; default_profile_user shows while it loads.
        if (!AndroidUtils.isEmpty(followingAsset.getProfilePictureUrl())) {
            ImageLoader.load(followingAsset.getProfilePictureUrl()).placeholder(R.drawable.default_profile_user).into(binding.profileImage);
        }

        // An empty name falls back to the default_name string.
        binding.profileUserName.setText((AndroidUtils.isEmpty(followingAsset.getName()) ? AndroidUtils.getString(R.string.default_name) : followingAsset.getName()));
        binding.setFollowingAsset(followingAsset);
        // Applies the data binding immediately rather than on the next frame, so the label changes
        // below are made after it.
        binding.executePendingBindings();
        if (followingAsset != null) {
            updateFollowButton(this.followingAsset.getFollows());
            hideIfSelf(followingAsset.getUserUuid());
        }
    }

    /**
     * The label is hidden only when both ids are non-empty and equal, so with an empty signed-in
     * id every row keeps its label. VISIBLE is set explicitly because a recycled holder may still
     * carry GONE from its previous row.
     */
    private void hideIfSelf(String userUuid) {
        if (!AndroidUtils.isEmpty(userUuid) && !AndroidUtils.isEmpty(SsoUtils.getUserId()) &&
                userUuid.equals(SsoUtils.getUserId())) {
            binding.followLabel.setVisibility(View.GONE);
        } else {
            binding.followLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onBind() {

    }

    @Override
    public void onClick(View view) {
        // A label tap toggles following. Any other tap opens the profile, but only when the asset
        // has a user uuid.
        if (view.equals(binding.followLabel)) {
            toggleFollow();

        } else if (!AndroidUtils.isEmpty(followingAsset.getUserUuid())) {
            // The intent is not started here; it goes to the listener together with this row's
            // adapter position.
            Intent intent = new Intent(contextRef.get(), UGCProfileActivity.class);
            intent.putExtra("activityReferrer", referrer);
            intent.putExtra("user_uuid", followingAsset.getUserUuid());
            intentListener.onResult(intent, getAdapterPosition(), null);
        }
    }

    /**
     * Every holder on the bus receives each result, so only the row whose getAdapterPosition()
     * equals the result's request id keeps it and retries the toggle.
     */
    @Subscribe
    public void callinitFollowOrUnfollowService(FollowUnFollowResult result) {
        if (result.getRequestId() == this.getAdapterPosition()) {
            // The result is stored before the call so that toggleFollow() can check its success
            // flag.
            this.pendingResult = result;
            toggleFollow();
        }
    }

    private void toggleFollow() {
        // With an empty user id, no service is called; the beacon listener gets a
        // PROFILE_FOLLOWING request for this position.
        if (AndroidUtils.isEmpty(SsoUtils.getUserId())) {
            beaconListener.onBeaconRequest(BeaconRequestType.PROFILE_FOLLOWING, getAdapterPosition());
        } else if (pendingResult == null || !pendingResult.isSuccess() || !followingAsset.getFollows()) {
            if (!followingAsset.getFollows()) {
                // Responses are observed on the main thread because the consumers touch views.
                // Errors go to FollowErrorConsumer and are then replaced by an empty stream, so
                // the subscriber gets either one response or nothing.
                new FollowService().updateProfileFollow(new FollowRequestBody(SsoUtils.getUserId(), followingAsset.getUserUuid())).observeOn(AndroidSchedulers.mainThread()).doOnError(FollowErrorConsumer.of(this)).onErrorResumeNext(io.reactivex.Observable.empty()).subscribe(FollowResponseConsumer.of(this));
                // Tracked when the request is sent, before any response arrives.
                MimezaAnalyticsHelper.trackFollowingFollowAction(MimezaAnalyticsCommonEvent.FOLLOWED, followingAsset, FollowOrUnFollowButtonType.PROFILE, referrer);
            } else {
                // Same chain as the follow path, with the unfollow service and its own consumers.
                new UnFollowService().updateProfileUnFollow(new UnFollowRequestBody(SsoUtils.getUserId(), followingAsset.getUserUuid())).observeOn(AndroidSchedulers.mainThread()).doOnError(UnFollowErrorConsumer.of(this)).onErrorResumeNext(io.reactivex.Observable.empty()).subscribe(UnFollowResponseConsumer.of(this));
                MimezaAnalyticsHelper.trackFollowingFollowAction(MimezaAnalyticsCommonEvent.UNFOLLOWED, followingAsset, FollowOrUnFollowButtonType.PROFILE, referrer);
            }
        }
    }

    /**
     * Whenever a pending result exists, the label is redrawn only while its request id still
     * equals this row's adapter position. Otherwise the current look stays.
     */
    void updateFollowButton(Boolean isFollow) {
        if (isFollow) {
            if (pendingResult == null || pendingResult.getRequestId() == this.getAdapterPosition()) {
                binding.followLabel.setBackground(AndroidUtils.getDrawable(R.drawable.following_unfilled));
                binding.followLabel.setTextColor(0xFF949494);
                binding.followLabel.setText(AndroidUtils.getString(R.string.following));
            }
        } else {
            if (pendingResult == null || pendingResult.getRequestId() == this.getAdapterPosition()) {
                binding.followLabel.setBackground(AndroidUtils.getDrawable(R.drawable.follow_filled));
                binding.followLabel.setTextColor(0xFFFFFFFF);
                binding.followLabel.setText(AndroidUtils.getString(R.string.follow));
            }
        }
    }

    void showToast(String message) {
        ToastHelper.showToast(binding.getRoot().getContext(), message, Toast.LENGTH_SHORT);
    }

    /**
     * The flag check makes repeated calls harmless, and a later accept() joins the bus again.
     */
    public void unregister() {
        if (bus != null && registered) {
            bus.unregister(this);
            registered = false;
        }
    }

}
