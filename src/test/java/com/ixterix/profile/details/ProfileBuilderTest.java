/*
 * Follows sign-in into the profile builder and checks that the profile upload survives a backend
 * outage. The test signs in with a phone number and the code the local server issued. It fills in
 * name, gender and bio, and takes a photo through a camera result delivered by hand. It then stops
 * the server so Save fails and Retry appears, restarts the server on the same port and retries.
 * Finally it checks the record the restarted server stored, the saved user detail and the profile
 * image file.
 */
package com.ixterix.profile.details;

import static app.sample.com.sample.AppTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.Screens;

import com.google.gson.JsonObject;
import com.ixterix.view.activity.SignOnActivity;
import com.mimeza.R;
import com.ralnofen.common.helper.preference.PreferenceStore;
import com.ralnofen.dhutil.helper.preference.AppStatePreference;
import com.zalvefen.helpers.ProfileImageHelper;
import com.zalvefen.helpers.SignInFlow;
import com.zalvefen.utils.SsoUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileBuilderTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    // After sign-in the profile builder sends name, gender, bio and a camera photo; an upload error shows retry, retry sends again.
    @Test
    public void profileWithPhotoIsSentAfterRetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Polled until the registered flag turns true, before sign-in starts.
        assertTrue(await(() -> PreferenceStore.getValue(AppStatePreference.IS_APP_REGISTERED, false)));
        // as a sign-in link opens it: a flow and no request code
        Activity activity = Robolectric.buildActivity(SignOnActivity.class, new Intent(app, SignOnActivity.class)
                .putExtra("sing_in_flow", SignInFlow.DEEPLINK)).setup().get();
        type(activity, R.id.mob_number_etv, "9876500001");
        Screens.tap(activity, "Send code");
        // The server keeps the code it issued for each number, so the test waits for it and types
        // it in as a user would.
        assertTrue(await(() -> server.otpFor("9876500001") != null));
        type(activity, R.id.otp_number, server.otpFor("9876500001"));
        activity.findViewById(R.id.otp_submit).performClick();
        // A non-null name field means the profile builder has replaced the sign-in form.
        assertTrue(await(() -> activity.findViewById(R.id.profile_builder_name_etv) != null));

        type(activity, R.id.profile_builder_name_etv, "Asha R");
        ((Spinner) activity.findViewById(R.id.profile_builder_gender_spinner)).setSelection(1);
        type(activity, R.id.profile_builder_bio_etv, "Dancer");
        activity.findViewById(R.id.profile_builder_profile_image_holder).performClick();
        // The first chooser item must start an image-capture intent; its result is delivered by
        // hand, with the bitmap in the "data" extra where ACTION_IMAGE_CAPTURE returns its
        // thumbnail.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(await(() -> ProfileImageHelper.getProfileImageFile().length() > 0));
        // the saved photo's path is taken on the main thread, with the scaled photo shown
        ImageView shown = activity.findViewById(R.id.profile_builder_profile_image);
        // The 400×300 photo must be shown at height 150, half of its height.
        assertTrue(await(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight() == 150));

        // The port is read before the stop so that the restarted server answers at the same base
        // url the app already uses.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        Screens.tap(activity, "Save");
        assertTrue(await(() -> Screens.texts(activity).contains("Retry")));
        BackendServer restarted = BackendServer.start(port);
        Screens.tap(activity, "Retry");
        // Pressing Retry must remove the retry prompt at once, before the resend finishes.
        assertFalse(Screens.texts(activity).contains("Retry"));
        assertTrue(await(activity::isFinishing));
        // Record 0 is the first profile stored by the restarted server, the one sent by Retry.
        JsonObject sent = restarted.records("profile").get(0);
        assertEquals("u1", sent.get("user_uuid").getAsString());
        assertEquals("Asha R", sent.getAsJsonObject("details").get("name").getAsString());
        assertEquals("Female", sent.getAsJsonObject("details").get("gender").getAsString());
        assertEquals("Dancer", sent.getAsJsonObject("details").get("bio_data").getAsString());
        assertFalse(sent.get("profile_pic").getAsString().isEmpty());
        // After success, the user detail saved on the device has to include the new name, and the
        // current profile image file must be non-empty.
        assertTrue(SsoUtils.getUserDetail().contains("Asha R"));
        assertTrue(ProfileImageHelper.getCurrentProfileImageFile().length() > 0);
    }

    /**
     * Sets the text directly on the EditText, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
