/*
 * Drives the settings screen under Robolectric to the about page, then checks its texts and three
 * links against a local test backend started once for the class. The version line and the client
 * id text are compared with values read back from the app's own helpers. Each link click leaves
 * one started intent queued on the activity's shadow. openedPage takes the next one from that
 * queue, so clicks and reads must alternate in order.
 */
package app.sample.com.sample.views.setting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.Screens;
import app.sample.com.sample.views.detail.activities.ReportActivity;
import app.sample.com.sample.views.setting.activity.UGCSettingActivity;

import com.mimeza.R;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.ralnofen.common.helper.info.DeviceInfoHelper;
import com.ralnofen.common.helper.preference.AppPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestServer.start();
    }

    /** App name and version, client id, the email link, and the web links opening their pages. */
    @Test
    public void aboutUs() throws Exception {
        UGCSettingActivity activity = Robolectric.buildActivity(UGCSettingActivity.class).setup().get();
        // The client id must be stored before the page opens, because the client id line and both
        // web links embed it. await polls until registration with the backend has written it.
        assertTrue(AppTestServer.await(() -> !AndroidUtils.isEmpty(AppPreferences.getClientId())));
        activity.findViewById(R.id.setting_about_us).performClick();
        assertTrue(AppTestServer.await(() -> activity.findViewById(R.id.version_title) != null));
        assertTrue(Screens.texts(activity).contains("About us"));
        assertEquals("Mimeza " + DeviceInfoHelper.getAppVersion() + " © 2018",
                ((TextView) activity.findViewById(R.id.version_title)).getText().toString());
        assertEquals("Client id: " + DeviceIdentity.getClientId(),
                ((TextView) activity.findViewById(R.id.client_id)).getText().toString());

        activity.findViewById(R.id.mimeza_email_link).performClick();
        // The email link is expected to start a chooser-style intent, so the SENDTO intent is read
        // from its EXTRA_INTENT rather than from the started intent itself.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mimeza.example", mail.getDataString());
        activity.findViewById(R.id.terms_of_use_link).performClick();
        assertEquals("https://mimeza.example/terms/?client_id=" + DeviceIdentity.getClientId(), openedPage(activity));
        activity.findViewById(R.id.privacy_policy_link).performClick();
        assertEquals("https://mimeza.example/privacy/?client_id=" + DeviceIdentity.getClientId(), openedPage(activity));
    }

    /** Opens the screen that answers the started intent, as the system would, and returns the URL it loads. */
    private static String openedPage(Activity activity) {
        Intent web = shadowOf(activity).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest routes this intent to
        // ReportActivity, not just that some intent was fired.
        assertEquals(ReportActivity.class.getName(), activity.getPackageManager().resolveActivity(web, 0).activityInfo.name);
        // The page is built from the same intent, so the URL it loads has to come from that
        // intent's data or extras.
        ReportActivity page = Robolectric.buildActivity(ReportActivity.class, web).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
