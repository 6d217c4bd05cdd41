/*
 * Sends an install-referrer broadcast straight to ReferrerBroadcastReceiver. It then checks that
 * the raw referrer string is stored and that a deep link response is saved with the link from
 * utm_content. Both are polled because the receiver stores them asynchronously.
 */
package app.sample.com.sample.views.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralnofen.dhutil.helper.CurrentClientInfoHelper;
import com.zalvefen.helpers.appsflyer.AppsFlyerHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import app.sample.com.sample.AppTestServer;

@RunWith(RobolectricTestRunner.class)
public class ReferrerBroadcastReceiverTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestServer.start();
    }

    // The Play Store's install referrer broadcast is stored and the deep link in it saved.
    @Test
    public void installReferrerIsStoredAndItsDeepLinkSaved() throws Exception {
        String link = "http://api.videoapp.example/video/v01";
        // The link is URL-encoded so that utm_content decodes back to exactly this link, which the
        // last assertion compares.
        String referrer = "utm_source=promo&utm_content=" + URLEncoder.encode(link, "UTF-8");
        new ReferrerBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // The whole referrer string is stored as received, still encoded, not only its parts.
        assertTrue(AppTestServer.await(() -> referrer.equals(CurrentClientInfoHelper.getInstallReferrer())));
        assertTrue(AppTestServer.await(() -> AppsFlyerHelper.getDeepLinkResponse() != null));
        assertEquals(link, AppsFlyerHelper.getDeepLinkResponse().getDeepLink());
    }
}
