/*
 * Hosts one profile screen whose fragment is picked from the launch intent: a user profile when a
 * "user_uuid" extra is present, otherwise a community profile when a "community_uuid" extra is
 * present. Fragments are swapped into the holder view by showFragment, which later screens can
 * call with back-stack entries. The activity is on the event bus from onCreate until onDestroy,
 * and bottom-bar events close it only in user-profile mode. Back presses pop the fragment back
 * stack first and finish only when it is empty. A successful sign-in result replaces this screen
 * with the signed-in user's own profile.
 */
package app.sample.com.sample.views.profile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import app.sample.com.sample.views.profile.community.CommunityProfileFragment;
import app.sample.com.sample.views.profile.community.ProfileFragment;

import com.mimeza.R;
import com.mimeza.databinding.ActivityProfileUgcBinding;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.model.entity.BottomBarClicked;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.view.activity.BaseActivity;
import com.zalvefen.view.fragment.BaseFragment;
import com.squareup.otto.Subscribe;
import com.ralnofen.common.helper.common.BusProvider;
import com.ralnofen.common.helper.common.Logger;

import java.util.List;

public class UGCProfileActivity extends BaseActivity {

    public static final String TAG = UGCProfileActivity.class.getSimpleName();
    /**
     * Static, so every instance shares one flag; it is cleared in onCreate and again in onStop.
     */
    public static boolean isRefreshNeeded = false;
    private ActivityProfileUgcBinding binding;
    /**
     * Set only when the activity opened with a user_uuid extra; onBottomBarClicked reads it to
     * decide whether to finish.
     */
    private boolean userProfileMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityProfileUgcBinding) bindContentView(R.layout.activity_profile_ugc);
        isRefreshNeeded = false;
        Intent intent = getIntent();
        Bundle args = getIntent().getExtras();
        // user_uuid wins when both extras are present; with neither extra no fragment is committed
        // and the holder stays empty.
        if (intent != null && intent.hasExtra("user_uuid")) {
            if (args != null) {
                userProfileMode = true;
                showFragment(ProfileFragment.newInstance(), args, false);
            }
        } else if (intent != null && intent.hasExtra("community_uuid") && args != null) {
            showFragment(CommunityProfileFragment.newInstance(), args, false);
        }
        // Registration here is matched by the unregister in onDestroy, so bus events reach the
        // activity only while it exists.
        BusProvider.getBus().register(this);
    }

    /**
     * Sets the bundle as the fragment's arguments, then replaces whatever the holder shows; with
     * addToBackStack the entry is named after the fragment's screen name. Any exception, such as
     * the IllegalStateException a commit throws after the state is saved, is only logged, so the
     * screen simply stays unchanged.
     */
    public void showFragment(BaseFragment fragment, Bundle bundle, boolean addToBackStack) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragment.setArguments(bundle);
            fragmentTransaction.replace(binding.profileFragmentHolder.getId(), fragment);
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(fragment.getLogScreenName());
            }
            fragmentTransaction.commit();
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
        }
    }

    @Subscribe
    public void onBottomBarClicked(BottomBarClicked option) {
        // In community mode bottom-bar clicks leave the activity open.
        if (userProfileMode) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With back stack entries, the first BaseFragment for which isVisible() holds is asked to persist
        // its state before the pop.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    if (fragment.isVisible()) {
                        ((BaseFragment) fragment).shouldPersistState();
                        break;
                    }
                }
            }
            getSupportFragmentManager().popBackStack();
        } else {
            // With nothing left to pop, the home screen is started first when this activity is the
            // root of its task and no fragment carries the community tag, so backing out does not
            // leave the app.
            if (isTaskRoot() && getSupportFragmentManager().findFragmentByTag(CommunityProfileFragment.TAG) == null) {
                startActivity(IntentFactory.mimezaHomeIntent());
            }
            // Zero animation resources turn off the transition for the finish that follows.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 comes from the bottom bar's sign-in (NHTabView), started by this activity.
        if (resultCode == RESULT_OK && requestCode == 1001 && SsoUtils.hasUserId()) {
            // Opens the signed-in user's profile and finishes this one without animation, so back
            // does not return to the pre-sign-in screen.
            startActivity(IntentFactory.profileIntentForUser(SsoUtils.getUserId()));
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getBus().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground resets the shared refresh flag.
        isRefreshNeeded = false;
    }
}
