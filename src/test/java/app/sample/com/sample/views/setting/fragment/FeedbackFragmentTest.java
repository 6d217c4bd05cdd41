/*
 * Opens the feedback page from settings and walks its submit checks one failure at a time: no
 * network, empty content, missing email, a short phone number, then a valid send. The page
 * validates in that fixed order, so each step fills only the field the previous assertion
 * complained about. The email is filled from the account picker result rather than typed. The last
 * block reads what the backend recorded and checks that the page returned to settings.
 */
package app.sample.com.sample.views.setting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.Screens;
import app.sample.com.sample.views.setting.activity.UGCSettingActivity;

import com.google.gson.JsonObject;
import com.mimeza.R;
import com.ralnofen.common.ShownToasts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    /**
     * Kept from the class setup so the test can read the feedback request the backend recorded.
     */
    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** Counter, account picker filling the email, validation in order, a valid form sent. */
    @Test
    public void feedback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UGCSettingActivity activity = Robolectric.buildActivity(UGCSettingActivity.class).setup().get();
        activity.findViewById(R.id.setting_feedback).performClick();
        assertTrue(AppTestServer.await(() -> activity.findViewById(R.id.btn_submit) != null));
        assertTrue(Screens.texts(activity).contains("Feedback"));
        EditText content = activity.findViewById(R.id.et_feedback_content);
        EditText email = activity.findViewById(R.id.et_user_email);
        EditText phone = activity.findViewById(R.id.et_user_contact_number);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before clearing so the same network can be put back; without restoring it, every
        // later submit would stop at the connection error.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_submit).performClick();
        // The connection check comes before any field check: with no active network the submit
        // only shows the toast.
        assertTrue(AppTestServer.await(() -> ShownToasts.messages(app).contains(app.getString(R.string.error_connection_msg))));
        shadowOf(connectivity).setActiveNetworkInfo(network);

        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.feedback_content_error_text), content.getError().toString());
        content.setText("Great app");
        // The counter shows typed length over the limit: "Great app" is 9 characters, hence 9/500.
        assertTrue(Screens.texts(activity).contains("9/500"));
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.feedback_email_error_text), email.getError().toString());
        // The failed email check is expected to also launch the account picker for a result, with
        // request code 100. Returning an authAccount extra must fill the email field.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("authAccount", "asha@example.com"));
        assertEquals("asha@example.com", email.getText().toString());

        // Three digits fail the phone check; the ten-digit number below passes.
        phone.setText("123");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.feedback_phone_error), phone.getError().toString());
        phone.setText("9876500001");
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppTestServer.await(() -> ShownToasts.messages(app).contains(app.getString(R.string.toast_msg_feedback_sent))));
        // Index 0 is the only feedback record, since this class sends a single valid form.
        JsonObject sent = server.records("feedback").get(0);
        assertEquals("Great app", sent.get("feedback").getAsString());
        assertEquals("asha@example.com", sent.get("contact_email").getAsString());
        assertEquals("9876500001", sent.get("contact_number").getAsString());
        // The submit button disappearing and the Settings title returning show that the page
        // closed itself after a successful send.
        assertTrue(AppTestServer.await(() -> activity.findViewById(R.id.btn_submit) == null));
        assertTrue(Screens.texts(activity).contains("Settings"));
    }
}
