/*
 * Checks on which launches the home screen shows the permission prompt, driven by the launch
 * counter and a permission config written straight into preferences. In each round the counter is
 * set, a new home activity is opened and settled, and the number of shown dialogs is compared with
 * a snapshot taken before, so earlier rounds don't count. A shown prompt must carry the configured
 * title and record its launch as the last prompt count before it is dismissed. A config without
 * params must show nothing.
 */
package app.sample.com.sample.views.landing.activities;

import static app.sample.com.sample.views.landing.HomeStart.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.views.landing.HomeStart;

import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchPermissionPromptTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestServer.start();
    }

    // The stored permission config's first launch and every gapCount launches after it show the prompt.
    @Test
    public void promptOnConfiguredLaunches() throws Exception {
        Intent home = HomeStart.homeIntent();
        // Reaching home once through splash and onboarding counts as launch 1, which the first
        // round reuses.
        assertEquals(1, AppPreferences.getAppLaunchCount());
        // The stand-in's handshake sends no permission config; this one names launches 1, 3, 5, ...
        PreferenceStore.putString(AppStatePreference.APP_PERMISSION_RESPONSE.getName(),
                "{\"params\":{\"minNumberOfOccurences\":\"1\"},"
                        + "\"permissionConfig\":{\"values\":{\"gapCount\":\"2\",\"permTitle\":\"Let Mimeza in\"}}}");
        // With a minimum of 1 and a gap of 2, launch 1 is expected to prompt. Launch 2 is only 1
        // past it and does not prompt. Launch 3 is 2 past launch 1 and prompts again.
        int[] launches = {1, 2, 3};
        boolean[] shown = {true, false, true};
        for (int i = 0; i < launches.length; i++) {
            // Launch 1 already holds from homeIntent, so only later rounds write the counter.
            if (launches[i] > 1) {
                AppPreferences.setAppLaunchCount(launches[i]);
            }
            // Shown dialogs pile up across rounds, so each round counts against this snapshot.
            int before = ShadowDialog.getShownDialogs().size();
            UGCLandingActivity activity = HomeStart.open(home);
            settle(activity);
            assertEquals("launch " + launches[i], shown[i] ? before + 1 : before, ShadowDialog.getShownDialogs().size());
            if (shown[i]) {
                Dialog prompt = ShadowDialog.getLatestDialog();
                assertTrue(prompt.isShowing());
                assertEquals("Let Mimeza in", ((TextView) prompt.findViewById(
                        com.mimeza.permissionhelper.R.id.permission_dialog_title)).getText().toString());
                // The stored last-prompt count must equal this launch; -1 is the default if
                // nothing was stored.
                assertEquals(launches[i], (int) PreferenceStore.getValue(AppStatePreference.LAST_PERMISSION_DIALOG_COUNT, -1));
                prompt.dismiss();
            }
            activity.finish();
        }

        // a stored config without its params shows nothing, and home opens
        PreferenceStore.putString(AppStatePreference.APP_PERMISSION_RESPONSE.getName(),
                "{\"permissionConfig\":{\"values\":{\"gapCount\":\"2\"}}}");
        int before = ShadowDialog.getShownDialogs().size();
        // The counter is still 3 from the last round, a launch that prompted under the earlier
        // config; without params no prompt may appear.
        settle(HomeStart.open(home));
        assertEquals(before, ShadowDialog.getShownDialogs().size());
    }
}
