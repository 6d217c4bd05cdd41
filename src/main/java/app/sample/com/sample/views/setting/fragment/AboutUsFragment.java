/*
 * Shows the about screen inside UGCSettingActivity. After the layout is bound, onViewCreated sets
 * the title through the host, fills in the version line and client id when their values are
 * present, and registers this fragment as the click handler for three links. onClick routes the
 * email link to a mail chooser, and routes the two policy links to the browser intent with the URL
 * from string resources.
 */
package app.sample.com.sample.views.setting.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sample.com.sample.views.setting.activity.UGCSettingActivity;

import com.mimeza.R;
import com.mimeza.databinding.FragmentAboutUsBinding;
import com.zalvefen.view.fragment.BaseFragment;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.info.DeviceInfoHelper;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.notificationinbox.navigation.NotificationIntents;

public class AboutUsFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = AboutUsFragment.class.getSimpleName();
    public FragmentAboutUsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept in a field because onViewCreated fills its views after this returns.
        this.binding = (FragmentAboutUsBinding)this.inflateBinding(inflater, container, R.layout.fragment_about_us, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a UGCSettingActivity; any other host makes this cast throw.
        if(this.isAdded()) {
            ((UGCSettingActivity)this.getActivity()).updateTitle(this);
        }

        if(!AndroidUtils.isEmpty(DeviceInfoHelper.getAppVersion())) {
            StringBuilder versionNumber = new StringBuilder();
            versionNumber.append(AndroidUtils.getString(R.string.about_us_appname, new Object[0]));
            versionNumber.append(" ");
            versionNumber.append(DeviceInfoHelper.getAppVersion());
            versionNumber.append(" ");
            versionNumber.append(AndroidUtils.getString(R.string.copyright_year, new Object[0]));
            this.binding.versionTitle.setText(versionNumber.toString());
        }

        // The check reads the client id from AppPreferences, while the text shown uses
        // DeviceIdentity.getClientId().
        if(!AndroidUtils.isEmpty(AppPreferences.getClientId())) {
            StringBuilder clientId = new StringBuilder();
            clientId.append(AndroidUtils.getString(R.string.about_us_client_id, new Object[0]));
            clientId.append(" ");
            clientId.append(DeviceIdentity.getClientId());
            this.binding.clientId.setText(clientId.toString());
        }

        // All three links share this fragment's onClick, which tells them apart by view id.
        this.binding.emailLink.setOnClickListener(this);
        this.binding.termsOfUseLink.setOnClickListener(this);
        this.binding.privacyPolicyLink.setOnClickListener(this);
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        // An id matching none of the three links is ignored.
        int id = view.getId();
        if(id == R.id.mimeza_email_link) {
            this.sendFeedbackEmail();
        } else if(id == R.id.terms_of_use_link) {
            this.openWebPage(this.getString(R.string.about_us_terms_of_use_link));
        } else if(id == R.id.privacy_policy_link) {
            this.openWebPage(this.getString(R.string.about_us_privacy_policy_link));
        }

    }

    /**
     * The page URL travels to the browser screen in the "webContentUrl" extra.
     */
    private void openWebPage(String link) {
        Intent webIntent = NotificationIntents.getBrowserIntent();
        webIntent.putExtra("webContentUrl", link);
        this.startActivity(webIntent);
    }

    /**
     * Builds a mailto: URI from the address string resource and sends it with ACTION_SENDTO, so
     * only apps that handle that URI are offered. The chooser lets the user pick one each time.
     */
    private void sendFeedbackEmail() {
        StringBuilder rtMailUrl = new StringBuilder();
        rtMailUrl.append("mailto:");
        rtMailUrl.append(AndroidUtils.getString(R.string.about_us_more_info_email, new Object[0]));
        Intent sendIntent = new Intent("android.intent.action.SENDTO", Uri.parse(rtMailUrl.toString()));
        Intent feedbackIntent = Intent.createChooser(sendIntent, "Chooser App");
        this.startActivity(feedbackIntent);
    }
}
