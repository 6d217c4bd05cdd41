/*
 * Hosts the settings screens in one container and swaps them through showFragment, which records
 * the fragment and sets the toolbar title before replacing the content. SettingFragment opens
 * first with no back-stack entry, so backing out of it leaves the activity. Toolbar and system
 * back presses both close the soft keyboard, then pop one entry or fall through to the default
 * behaviour. A successful result with request code 100 passes its "authAccount" extra as an email
 * to the current FeedbackFragment.
 */
package app.sample.com.sample.views.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.sample.com.sample.views.setting.fragment.AboutUsFragment;
import app.sample.com.sample.views.setting.fragment.FeedbackFragment;
import app.sample.com.sample.views.setting.fragment.SettingFragment;

import com.mimeza.R;
import com.mimeza.databinding.ActivitySettingBinding;
import com.zalvefen.view.activity.BaseActivity;
import com.zalvefen.view.fragment.BaseFragment;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;

/**
 * Setting screen
 */
public class UGCSettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = UGCSettingActivity.class.getSimpleName();

    public ActivitySettingBinding binding;
    /**
     * Set only in showFragment, so popping the back stack does not reset it, and after returning
     * from a pushed fragment it still refers to that fragment.
     */
    private BaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivitySettingBinding) bindContentView(R.layout.activity_setting);

         showFragment(new SettingFragment(), false);

       // The toolbar back button reaches onClick, which takes the same path as a system back
       // press.
       binding.toolbar.backButton.setOnClickListener(this);
    }


    public void showFragment(BaseFragment fragment, boolean addToBackStack) {
        currentFragment = fragment;
        updateTitle(fragment);

        // The title and currentFragment are already updated before this block. If beginning or
        // committing the transaction throws, the failure is only logged at debug level and both
        // keep pointing at the fragment that was not shown.
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(binding.fragmentContainer.getId(), fragment);

            if (addToBackStack) {
                transaction.addToBackStack(fragment.getLogScreenName());
            }
            transaction.commit();

        }catch (Exception e){
            Logger.debug(TAG, e.getMessage());
        }
    }

    /**
     * Chooses the toolbar title by the fragment's type; a null fragment or any other type leaves
     * the current title unchanged.
     */
    public void updateTitle(BaseFragment fragment) {
        if (fragment != null) {
            if (fragment instanceof SettingFragment) {
                binding.toolbar.toolbarText.setText(AndroidUtils.getString(R.string.setting));
            } else if (fragment instanceof AboutUsFragment) {
                binding.toolbar.toolbarText.setText(AndroidUtils.getString(R.string.about_us));
            } else if (fragment instanceof FeedbackFragment) {
                binding.toolbar.toolbarText.setText(AndroidUtils.getString(R.string.feedback));
            }
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Runs before the pop so that a keyboard opened on the leaving screen does not stay over
        // the next one.
        hideKeyboard();

        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && data != null) {
            String account = data.getStringExtra("authAccount");

            if (!AndroidUtils.isEmpty(account) && currentFragment != null &&
                    currentFragment instanceof FeedbackFragment) {
                String email = data.getStringExtra("authAccount");
                ((FeedbackFragment) currentFragment).setEmail(email);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back_button) {
            onBackPressed();
        }
    }
}
