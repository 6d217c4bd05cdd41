/*
 * Builds the main settings list inside UGCSettingActivity. Each row is wired to one onClick that
 * dispatches by view id. The login/logout button label tracks SsoUtils.hasUserId(). The
 * notification switch is saved to PreferenceStore and, when a GCM token is stored, reported to
 * RegistrationManager. Feedback and About are pushed through the host's showFragment. Sign-in uses
 * request code 1001, and its OK result relabels the button. The collapsible share section reports
 * the chosen target back through the ShareListener callbacks.
 */
package app.sample.com.sample.views.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.sample.com.sample.views.setting.activity.UGCSettingActivity;

import com.mimeza.R;
import com.mimeza.databinding.FragmentSettingBinding;
import com.mimeza.notification.model.internal.registration.RegistrationManager;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.helpers.ShareBaseUrlHolder;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.fragment.BaseFragment;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.CommonUrls;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.preference.GenericAppStatePreference;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.helper.share.ShareIntentFactory;
import com.ralnofen.common.helper.share.ShareListener;
import com.ralnofen.common.helper.share.ShareUi;
import com.ralnofen.common.helper.text.ToastHelper;

/**
 * Fragment for Settings screen
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener,ShareListener {

    public static final String TAG = SettingFragment.class.getSimpleName();

    public FragmentSettingBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = (FragmentSettingBinding) inflateBinding(inflater, container, R.layout.fragment_setting, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View itemView, Bundle savedInstanceState) {
        // The host title is updated only when isAdded() holds. The cast assumes the host is
        // UGCSettingActivity.
        if (isAdded()) {
            ((UGCSettingActivity)getActivity()).updateTitle(this);
        }

        // Every row shares this fragment's onClick, which dispatches by view id and ignores any
        // other id.
        binding.profile.setOnClickListener(this);
        binding.toggleNotification.setOnClickListener(this);
        binding.checkUpgrade.setOnClickListener(this);
        binding.feedback.setOnClickListener(this);
        binding.rate.setOnClickListener(this);
        binding.aboutUs.setOnClickListener(this);
        binding.logoutButton.setOnClickListener(this);
        // Clearing the transformation method shows the label as written instead of transformed by
        // the button style, for example into capitals.
        binding.logoutButton.setTransformationMethod(null);

        // The label is chosen once per view creation from the sign-in state; logout and the
        // sign-in result update it afterwards.
        if (SsoUtils.hasUserId()) {
            binding.logoutButton.setText(AndroidUtils.getString(R.string.log_out));

        }else {
            binding.logoutButton.setText(AndroidUtils.getString(R.string.login));

        }

        binding.shareView.setShareListener(this);

        // Set notification status
        boolean notifEnabled = PreferenceStore.getValue(GenericAppStatePreference.NOTIFICATION_ENABLED, true);
        // The preference defaults to true, so the switch starts checked until the user changes it.
        binding.toggleNotification.setChecked(notifEnabled);

        binding.shareText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any visibility other than GONE counts as open, and a click collapses it. The
                // arrow icon follows the new state, and the share list is refreshed either way.
                if (binding.shareContainer.getVisibility() == View.GONE) {
                    binding.shareContainer.setVisibility(View.VISIBLE);
                    binding.shareText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up), null);
                    binding.shareView.getDefaultShareList();
                } else {
                    binding.shareContainer.setVisibility(View.GONE);
                    binding.shareText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow), null);
                    binding.shareView.getDefaultShareList();
                }
            }



        });


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_profile) {
            openProfile();
        } else if (id == R.id.toggle_notification) {
            toggleNotification();
        } else if (id == R.id.setting_check_upgrade) {
            checkUpgrade();
        } else if (id == R.id.setting_feedback) {
            openFeedback();
        } else if (id == R.id.setting_rate) {
            rateApp();
        } else if (id == R.id.setting_about_us) {
            openAboutUs();
        } else if (id == R.id.setting_logout_btn){
            logout();
        }
    }

    /**
     * Signed-in users go to their own profile. Others start sign-in with request code 1001, and a
     * successful result relabels the logout button in onActivityResult.
     */
    private void openProfile() {

        if(SsoUtils.hasUserId())
        {
            startActivity(IntentFactory.profileIntentForUser(SsoUtils.getUserId()));
        }
        else{
            startActivityForResult(IntentFactory.signInIntent(SignInFlow.MENU), 1001);
        }


    }

    private void toggleNotification() {
        // A CompoundButton flips its checked state before calling the click listener, so isChecked
        // here already gives the new value.
        PreferenceStore.putValue(GenericAppStatePreference.NOTIFICATION_ENABLED, binding.toggleNotification.isChecked());

        if (binding.toggleNotification.isChecked()) {
            // Turning notifications on resets the flag that records that the system notification
            // dialog was shown.
            PreferenceStore.putValue(GenericAppStatePreference.SYSTEM_NOTIFICATION_ENABLE_DIALOG_SHOWN, false);
        }

        String gcmToken = PreferenceStore.getValue(GenericAppStatePreference.GCM_TOKEN, "");
        // With no stored GCM token, which defaults to empty, only the local preference changes.
        // Otherwise the new state is sent with the CDN URL, device id and user id.
        if (!AndroidUtils.isEmpty(gcmToken)) {
            RegistrationManager.getInstance().onAction(CommonUrls.getInstance().getCdnUrl(), DeviceIdentity.getDeviceId(),
                    SsoUtils.getUserId(), gcmToken, binding.toggleNotification.isChecked());
        }

        ToastHelper.showToast(getContext(),
                binding.toggleNotification.isChecked() ?
                        AndroidUtils.getString(R.string.ham_notification_on) : AndroidUtils.getString(R.string.ham_notification_off), Toast.LENGTH_SHORT);
    }

    private void checkUpgrade() {
        String message = AndroidUtils.getString(R.string.latest_version_app);
        ToastHelper.showToast(getContext(), message, Toast.LENGTH_SHORT);
    }

    private void openFeedback() {

        // Nothing happens without a host. The cast assumes the host is UGCSettingActivity, and the
        // new fragment goes on the back stack so that back returns here.
        if (getActivity() != null) {
            ((UGCSettingActivity) getActivity()).showFragment(new FeedbackFragment(), true);
        }
    }

    private void openAboutUs() {
        if (getActivity() != null) {
            ((UGCSettingActivity) getActivity()).showFragment(new AboutUsFragment(), true);
        }
    }

    private void rateApp() {
        AndroidUtils.openPlayStore(getActivity(),
                "https://play.google.com/store/apps/details?id=com.mimeza",
                "market://details?id=com.mimeza");
    }


    private void logout() {

        // Logout only clears the stored user id and details locally and relabels the button. When
        // nobody is signed in, the same button starts sign-in with code 1001.
        if (SsoUtils.hasUserId()) {
            ToastHelper.showToast(getActivity(), "Logged out successfully", Toast.LENGTH_SHORT);
            SsoUtils.setUserId("");
            SsoUtils.clearUserDetail();
            binding.logoutButton.setText(AndroidUtils.getString(R.string.login));

        }else{
            startActivityForResult(IntentFactory.signInIntent(SignInFlow.MENU), 1001);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the sign-in request 1001 relabels the button, and only while the
        // fragment is still attached.
        if (resultCode == Activity.RESULT_OK && requestCode==1001){
            if (isAdded()) {
                binding.logoutButton.setText(AndroidUtils.getString(R.string.log_out));
            }
        }
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }



    @Override
    public void onShare(String pageType, ShareUi shareUi) {
        shareApp(pageType);
    }

    @Override
    public Intent getShareIntent(ShareUi shareUi) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // If reading the share image URL throws NullPointerException, the app share string becomes
        // the text instead. Either way the intent is wrapped in a chooser titled share_source.
        try {
            shareIntent.putExtra(Intent.EXTRA_TEXT, ShareBaseUrlHolder.getShareImageUrl());
        } catch (NullPointerException e) {
            shareIntent
                    .putExtra(Intent.EXTRA_TEXT, AndroidUtils.getString(R.string.share_app));
        }
        return Intent.createChooser(shareIntent, AndroidUtils.getString(R.string.share_source));
    }

    private void shareApp(String shareAction) {


        final Intent intent = new Intent();

        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The bare text/plain send intent is handed to the handler that ShareIntentFactory builds
        // for the chosen action, and share is called on it. The share list is refreshed
        // afterwards.
        ShareIntentFactory.createShareHandler(shareAction, getActivity(), intent).share();

        binding.shareView.getDefaultShareList();
    }
}
