/*
 * Walks the detail screen through its list states against the test backend. The first load fails
 * because the server is stopped, so the error message and retry button show. A new backend on the
 * same port then lets retry load and play v03. Pressing back with nothing behind finishes the
 * screen and starts home. A page info registered under 4711, whose next page is a search that
 * finds nothing, then gives the empty state: the no-content message with no retry button.
 */
package app.sample.com.sample.views.detail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mimeza.R;
import com.zalvefen.model.entity.PageType;
import com.zalvefen.model.entity.pageinfo.CurrentPageInfo;
import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import app.sample.com.sample.AppTestServer;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DetailListStatesTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** Load error with retry, empty state, and back (home next when nothing is behind). */
    @Test
    public void errorRetryEmptyAndBack() throws Exception {
        String base = server.baseUrl();
        // The base URL is kept before stopping, so the restarted backend can take the same port
        // the screen already calls.
        server.stop();
        DetailScreen screen = DetailScreen.open("v03", base + "feed/latest/");
        View retry = screen.activity.findViewById(R.id.error_retry_button);
        assertTrue(AppTestServer.await(() -> retry.getVisibility() == View.VISIBLE));
        assertEquals(screen.activity.getString(R.string.detail_load_failed), message(screen));

        // This is a new server object on the old port, so retry reaches it at the URL the screen
        // holds. It is stopped at the end of the test.
        BackendServer again = BackendServer.start(URI.create(base).getPort());
        retry.performClick();
        assertTrue(screen.awaitPlaying());
        assertEquals("v03", screen.item(0).getContentId());
        // Once retry succeeds, the progress layout must be gone as well as the video playing.
        assertEquals(View.GONE, screen.activity.findViewById(R.id.detail_activity_progress_layout).getVisibility());

        screen.activity.findViewById(R.id.actionbar_back_button).performClick();
        // With no screen behind it, back both finishes the activity and starts the
        // "MimezaHomeOpen" action, read from Robolectric's record of started activities.
        assertTrue(screen.activity.isFinishing());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("MimezaHomeOpen", home.getAction());

        // The id 4711 given to create is the same number the intent passes as
        // CURRENT_PAGE_INFO_ID, which is how the screen finds this page info.
        MimezaPageInfo list = MimezaPageInfo.create(4711);
        // The next page is loaded by URL from a search for "zzzz", which the test expects to
        // return no videos.
        list.setNextPageInfo(new CurrentPageInfo.CurrentPageInfoBuilder(PageType.DETAIL_FEED)
                .setNextPageLogic(MimezaPageInfo.END_POINT_TYPE.URL).setNextPageUrl(base + "search/?q=zzzz").build());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDetailActivity.class);
        intent.putExtra("CURRENT_PAGE_INFO_ID", 4711L);
        DetailScreen empty = new DetailScreen(Robolectric.buildActivity(UGCDetailActivity.class, intent).setup());
        // The wait ends only when the no_content_found text shows with its parent visible, as the
        // message helper below requires.
        assertTrue(AppTestServer.await(() -> empty.activity.getString(R.string.no_content_found).equals(message(empty))));
        assertEquals(View.GONE, empty.activity.findViewById(R.id.error_retry_button).getVisibility());
        assertEquals(0, empty.adapter().getItemCount());
        again.stop();
    }

    /**
     * Returns the error text only when both the message and its parent are visible, and null
     * otherwise. A hidden error layout therefore never equals an expected string.
     */
    private static String message(DetailScreen screen) {
        TextView message = screen.activity.findViewById(R.id.error_message);
        return message.getVisibility() == View.VISIBLE && ((View) message.getParent()).getVisibility() == View.VISIBLE
                ? message.getText().toString() : null;
    }
}
