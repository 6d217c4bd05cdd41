/*
 * Drives the detail screen's more-options menu for v03 with the user id set to u2. The report
 * entry starts ReportActivity with the video's report URL. That page loads the URL with the client
 * and user ids appended, and back steps through web history before finishing. Offline, it shows a
 * retry button in place of the web view, and retry loads once the network is back. The delete
 * entry makes the server record a delete for v03, drops v03 from the list and leaves the next
 * video playing.
 */
package app.sample.com.sample.views.detail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.mimeza.R;
import com.ralnofen.common.helper.info.DeviceIdentity;
import com.zalvefen.utils.SsoUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import app.sample.com.sample.AppTestServer;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DetailMoreOptionsTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** Report opens the video's report page (loads, offline retry, back walks history); delete removes an own video. */
    @Test
    public void reportAndDeleteFromMoreOptions() throws Exception {
        // The report URL is expected to carry user-uuid=u2, and both the report and delete entries
        // are expected for v03 under this user.
        SsoUtils.setUserId("u2");
        DetailScreen screen = DetailScreen.open("v03", server.baseUrl() + "feed/latest/");
        assertTrue(screen.awaitPlaying());

        PopupMenu menu = openMoreOptions(screen);
        assertTrue(menu.getMenu().findItem(R.id.detail_menu_report).isVisible());
        assertTrue(menu.getMenu().findItem(R.id.detail_menu_delete).isVisible());
        // The menu listener is called through the shadow, since the popup is never really drawn
        // and its items cannot be tapped.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.detail_menu_report));
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        String reportUrl = server.baseUrl() + "report/v03/";
        // The report URL is passed in the "webContentUrl" extra, built from the server base and
        // the video id.
        assertEquals(reportUrl, report.getStringExtra("webContentUrl"));

        ReportActivity page = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // The page loads the report URL with client_id and user-uuid added as query parameters.
        assertEquals(reportUrl + "?client_id=" + DeviceIdentity.getClientId() + "&user-uuid=u2",
                shadowOf(web).getLastLoadedUrl());
        // Two history entries are pushed, so the first back can step back in the web view and only
        // the second finds no history left.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(reportUrl + "?reason=Spam");
        page.onBackPressed();
        // The first back moves within the web history, so the page stays open.
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored before retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, a newly built report page shows the retry button and hides the
        // web view.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<ReportActivity> offline = Robolectric.buildActivity(ReportActivity.class, report).setup();
        View retry = offline.get().findViewById(R.id.error_retry_button);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, offline.get().findViewById(R.id.web_view).getVisibility());
        // The network is restored before the click, so retry finds it online, shows the web view
        // and loads a URL.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        assertEquals(View.VISIBLE, offline.get().findViewById(R.id.web_view).getVisibility());
        assertNotNull(shadowOf((WebView) offline.get().findViewById(R.id.web_view)).getLastLoadedUrl());

        // The row count is taken before deleting; a successful delete leaves exactly one row
        // fewer.
        int count = screen.adapter().getItemCount();
        menu = openMoreOptions(screen);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.detail_menu_delete));
        assertTrue(AppTestServer.await(() -> screen.adapter().getItemCount() == count - 1));
        assertEquals("v03", server.records("delete").get(0).get("content_uuid").getAsString());
        // The video that was second takes position 0 and starts playing, as the next wait checks.
        assertFalse("v03".equals(screen.item(0).getContentId()));
        assertTrue(AppTestServer.await(screen::playing));
    }

    /**
     * Clicks the more-options view and returns the menu Robolectric saw created last, which is the
     * one this click opened.
     */
    private static PopupMenu openMoreOptions(DetailScreen screen) {
        screen.activity.findViewById(R.id.more_options).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }
}
