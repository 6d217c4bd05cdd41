/*
 * Runs upgrade work when the system reports that this app's own package was replaced; any other
 * broadcast is ignored. It fetches the current notification model and marks the next launch as a
 * first launch while onboarding is incomplete. It starts the handshake only when LaunchHelper does
 * not report a first launch. Finally it records the install type as UPGRADE and sends the upgrade
 * event.
 */
package app.sample.com.sample.views.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.sample.com.sample.helpers.FirstPageViewTracker;
import app.sample.com.sample.helpers.LaunchHelper;

import com.mimeza.notification.helper.CurrentModelHolder;
import com.ixterix.handshake.HandshakeManager;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.common.model.entity.AppInstallType;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.ralnofen.dhutil.helper.preference.UserDetailPreference;

/**
 * Receiver for the update
 */
public class AppUpdateReceiver extends BroadcastReceiver {

  private static final String TAG = AppUpdateReceiver.class.getSimpleName();

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent != null && Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
      // The returned model is discarded.
      CurrentModelHolder.getModel();

      // A missing preference reads as FALSE, so a user with no onboarding record counts as not
      // onboarded.
      boolean isOnBoardingDone = PreferenceStore.getValue(UserDetailPreference.ON_BOARDING_COMPLETED, Boolean.FALSE);
      Logger.log(TAG, "isOnBoardingDone: " + isOnBoardingDone);

      if (isOnBoardingDone == false) {
        // Written before the isFirstLaunch() check below.
        PreferenceStore.putValue(AppStatePreference.APP_FIRST_LAUNCH, true);
      }

      if (!LaunchHelper.isFirstLaunch()) {
        Logger.log(TAG, "performHandshake: " + isOnBoardingDone);
        HandshakeManager.start();
      }

      AppPreferences.setAppInstallType(AppInstallType.UPGRADE);
      FirstPageViewTracker.sendUserUpgrade();

      Logger.log(TAG, "App update actions is completed");
    }
  }
}
