/*
 * Drives the sign-in screen end to end against the test backend started once per class: a rejected
 * short number, sending a code, the resend countdown, a wrong code, a bad edited number and
 * finally the right code. The activity is built from IntentFactory's sign-in intent and read back
 * through Robolectric shadows for its result code and result intent. A TestScheduler replaces
 * RxJava's computation scheduler, so the countdown moves only when the test advances that clock.
 * Server records and stored preferences confirm what reached the backend and what was saved after
 * sign-in.
 */
package com.ixterix.view.activity;

import static app.sample.com.sample.AppTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.Screens;

import com.mimeza.R;
import com.ralnofen.common.ShownToasts;
import com.ralnofen.common.helper.preference.AppCredentialPreference;
import com.ralnofen.common.helper.preference.AppPreferences;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.utils.SsoUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class SignOnTest {

    private static final String MOBILE = "9876500001";
    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        // One backend for every test in the class; the sign-in calls below record their requests
        // there.
        server = AppTestServer.start();
    }

    // Number check, code screen with countdown and resend, wrong then right code, result to the caller; back and skip leave.
    @Test
    public void signInByCodeReturnsToTheScreenThatAsked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestScheduler clock = new TestScheduler();
        // Installed before the activity is built, so any computation-scheduler timer it starts
        // runs on this clock and stays frozen until advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Activity activity = Robolectric.buildActivity(SignOnActivity.class,
                IntentFactory.signInIntent(SignInFlow.MENU)).setup().get();

        // Five digits fail the ten-digit check, so the toast appears, the mobile step stays
        // visible and no otp request reaches the server.
        type(activity, R.id.mob_number_etv, "98765");
        Screens.tap(activity, "Send code");
        assertTrue(await(() -> ShownToasts.messages(app).contains("Please enter a valid 10-digit mobile number")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_on_mobile_step).getVisibility());
        assertTrue(server.records("otp").isEmpty());

        type(activity, R.id.mob_number_etv, MOBILE);
        Screens.tap(activity, "Send code");
        assertTrue(await(() -> server.otpFor(MOBILE) != null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_on_otp_step).getVisibility());
        // One second in, the countdown shows 60 and resend stays disabled; another 60 seconds
        // enables it.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertTrue(await(() -> Screens.texts(activity).contains("Resend in 60 s")));
        assertFalse(activity.findViewById(R.id.otp_resend).isEnabled());
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertTrue(await(() -> activity.findViewById(R.id.otp_resend).isEnabled()));
        activity.findViewById(R.id.otp_resend).performClick();
        assertTrue(await(() -> ShownToasts.messages(app).contains("Code sent again")));
        // Two otp records: the first send plus the resend.
        assertEquals(2, server.records("otp").size());

        // Picks a code that cannot match: 111111 when the server's code happens to be 000000,
        // otherwise 000000.
        type(activity, R.id.otp_number, "000000".equals(server.otpFor(MOBILE)) ? "111111" : "000000");
        activity.findViewById(R.id.otp_submit).performClick();
        assertTrue(await(() -> "The code is not valid. Please try again.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.otp_submit).getVisibility());

        // An invalid number on the code step blocks submit before any request: the button stays
        // visible and the progress view never shows.
        type(activity, R.id.otp_entered_mobile_number_edit_text, "123");
        activity.findViewById(R.id.otp_submit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.otp_submit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.otp_progress).getVisibility());
        type(activity, R.id.otp_entered_mobile_number_edit_text, MOBILE);
        // otpFor is read again after the resend, so this is the latest code the server issued.
        type(activity, R.id.otp_number, server.otpFor(MOBILE));
        activity.findViewById(R.id.otp_submit).performClick();
        assertTrue(await(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Default 0 makes a missing extra fail the check as well as a wrong value.
        assertEquals(1001, shadowOf(activity).getResultIntent().getIntExtra("loginRequestCode", 0));
        // The user id returned by the backend must be saved both as the SSO user id and as the
        // unique uuid, with a non-empty auth token.
        assertEquals("u1", SsoUtils.getUserId());
        assertEquals("u1", AppPreferences.getUniqueUuid());
        assertFalse(PreferenceStore.getString(AppCredentialPreference.UNIQUE_AUTH_TOKEN.getName(), "").isEmpty());

        // Fresh activities, so back and skip are each checked from the first step with no sign-in
        // in progress.
        Activity back = Robolectric.buildActivity(SignOnActivity.class, IntentFactory.signInIntent(SignInFlow.MENU)).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        Activity skip = Robolectric.buildActivity(SignOnActivity.class, IntentFactory.signInIntent(SignInFlow.MENU)).setup().get();
        Screens.tap(skip, "Skip");
        assertTrue(skip.isFinishing());
    }

    /**
     * Sets the text directly rather than through key events, so the field's listeners see the
     * whole value at once.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
