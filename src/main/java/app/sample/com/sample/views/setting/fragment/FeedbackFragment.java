/*
 * Collects user feedback inside UGCSettingActivity. onCreateView binds the three inputs, a live
 * character counter, a focus hook that opens the Google account picker when the email field is
 * empty, and the submit button. submitFeedback checks connectivity, content, email and phone in
 * that order, stopping at the first failure with a toast or a field error. When all checks pass it
 * sends a Feedback through FeedbackSubmitter and leaves the screen. setEmail lets the host write a
 * picked address into the email field.
 */
package app.sample.com.sample.views.setting.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.sample.com.sample.model.internal.rest.Feedback;
import app.sample.com.sample.views.setting.activity.UGCSettingActivity;
import app.sample.com.sample.views.setting.feedback.FeedbackSubmitter;

import com.mimeza.R;
import com.zalvefen.view.fragment.BaseFragment;
import com.google.android.gms.common.AccountPicker;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.info.DeviceInfoHelper;
import com.ralnofen.common.helper.text.ToastHelper;

public class FeedbackFragment extends BaseFragment {

    public static final String TAG = FeedbackFragment.class.getSimpleName();
    private EditText contentInput;
    private EditText emailInput;
    private EditText phoneInput;
    private TextView contentCounter;
    private Button submitButton;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pan mode keeps the focused field visible above the keyboard instead of resizing the
        // layout.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        View result = inflater.inflate(R.layout.fragment_feedback, container, false);
        contentInput = (EditText) result.findViewById(R.id.et_feedback_content);
        emailInput = (EditText) result.findViewById(R.id.et_user_email);
        phoneInput = (EditText) result.findViewById(R.id.et_user_contact_number);
        contentCounter = (TextView) result.findViewById(R.id.tv_content_count);
        submitButton = (Button) result.findViewById(R.id.btn_submit);

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The arithmetic runs before the string join, so the count shown is the text
                // length: 42 characters shows "42/500".
                contentCounter.setText(s.length() - 1 + 1 + "/500");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocussed) {
                // The picker opens only when the field gains focus while empty, so focusing a
                // filled-in field does nothing.
                if (isFocussed && emailInput.getText().toString().length() <= 0) {
                    pickAccount();
                }
            }
        });

        // The phone field always starts empty.
        phoneInput.setText("");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitFeedback();
            }
        });
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isAdded()) {
            ((UGCSettingActivity) getActivity()).updateTitle(this);
        }

    }

    @Override
    protected String getScreenName() {
        return TAG;
    }


    private void submitFeedback() {
        // Connectivity is checked before any field, so offline the user sees only the toast.
        if (!AndroidUtils.isNetworkConnected(AndroidUtils.getApplication())) {
            showNoConnectionError();
        } else if (contentInput.getText().length() == 0) {
            contentInput.requestFocus();
            contentInput.setError(getResources().getString(R.string.feedback_content_error_text));
        } else if (!AndroidUtils.isValidEmail(emailInput.getText().toString())) {
            emailInput.requestFocus();
            emailInput.setError(getResources().getString(R.string.feedback_email_error_text));
        } else if (((phoneInput.length() == 0) || (phoneInput.length() < 6) || (phoneInput.length() > 13)) && (phoneInput.length() != 0)) {
            phoneInput.requestFocus();
            phoneInput.setError(getResources().getString(R.string.feedback_phone_error));
        } else if (contentInput.getText().length() > 0 && AndroidUtils.isValidEmail(emailInput.getText().toString())) {
            Feedback feedback = new Feedback();
            feedback.setContactEmail(emailInput.getText().toString());
            // An empty phone number is left unset on the Feedback.
            if (phoneInput.length() > 0) {
                feedback.setContactNumber(phoneInput.getText().toString());
            }
            feedback.setFeedback(contentInput.getText().toString());
            feedback.setAppVersion(DeviceInfoHelper.getAppVersion());
            feedback.setUserUuid(DeviceIdentity.getClientId());
            FeedbackSubmitter feedbackSubmitter = new FeedbackSubmitter();
            feedbackSubmitter.sendFeedback(feedback);
            // Leaves the screen only when hosted by UGCSettingActivity; other hosts keep the form
            // open.
            if (getActivity() instanceof UGCSettingActivity) {
                getActivity().onBackPressed();
            }

        }
    }


    private String pickAccount() {
        try {
            // The picker lists only "com.google" accounts. It is started from the activity with
            // request code 100, so the result goes to the activity's onActivityResult rather than
            // to this fragment.
            Intent i = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
            getActivity().startActivityForResult(i, 100);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
        }
        // The return value is always empty; the chosen account arrives later through the activity.
        return "";
    }

    /**
     * Assumes onCreateView has run, since emailInput is bound there.
     */
    public void setEmail(String selectedEmail) {
        emailInput.setText(selectedEmail);
    }

    /**
     * Method to show no connection error toast
     */
    private void showNoConnectionError() {
        // No toast is shown when isAdded() is false.
        if (!isAdded()) {
            return;
        }
        ToastHelper.showToast(AndroidUtils.getApplication(),
                getString(R.string.error_connection_msg),
                Toast.LENGTH_SHORT);
    }



}
