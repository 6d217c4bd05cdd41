/*
 * Hosts the language selection screen. onCreate reads the "isLaunchFromSetting" extra and puts
 * OnBoardFragment in fragment_holder, passing it the same extras so the fragment sees that flag
 * too. When launched from settings, back finishes at once; otherwise back has to be pressed twice
 * within three seconds. On destroy, the selected-language preference is reset to the app language.
 */
package app.sample.com.sample.views.onboard.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.mimeza.R;
import com.zalvefen.view.activity.BaseActivity;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.helper.text.ToastHelper;

import app.sample.com.sample.views.onboard.fragment.OnBoardFragment;

import io.reactivex.Completable;

import java.util.concurrent.TimeUnit;

/**
 * For Language Selection
 */
public class OnBoardingActivity extends BaseActivity {

  private boolean launchFromSettings = false;
  /**
   * Holds 0 or 1: the first back press sets it to 1, and either a second press or the three-second
   * timer sets it back to 0.
   */
  int backPressCount = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_onboard);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      launchFromSettings = extras.getBoolean("isLaunchFromSetting");
    }
    // When extras is null, the fragment gets null arguments and acts as if not launched from
    // settings.
    showFragment(OnBoardFragment.newInstance(), extras);
  }

  private void showFragment(Fragment fragment, Bundle data) {
    // Skipping the transaction while the activity is finishing avoids committing a fragment change
    // on a closing activity.
    if(!isFinishing()){
      fragment.setArguments(data);
      getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, fragment).commit();
    }
  }

  @Override
  protected String getLogTag() {
    return "OnBoardingActivity";
  }

  @Override
  public void onBackPressed() {
    if (launchFromSettings) {
      Logger.log("OnBoardingActivity", "Language Selection from Settings : Back Click");
      finish();
    } else {
      exitOnDoubleBack();
    }
  }

  public void exitOnDoubleBack() {
    if (backPressCount == 1) {
      backPressCount = 0;
      finish();
    } else {
      String backToast = getResources().getString(R.string.back_to_exit_app);
      ToastHelper.showToast(getApplicationContext(), backToast, Toast.LENGTH_SHORT);
      backPressCount++;
      // Example: a press at 0s sets the count to 1 and a press at 2s finishes. A press at 4s finds
      // the count reset, so it shows the toast again.
      Completable.complete().delay(3L, TimeUnit.SECONDS).doOnComplete(() -> backPressCount = 0).subscribe();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AppPreferences.setSelectedLanguage(AppPreferences.getAppLanguage());
  }
}
