/*
 * Checks the related-video carousel on the detail screen with autoplay switched off by reflection.
 * After the clock has run past the first loop of v03, the carousel must show, filled from the
 * related request for v03. Tapping its first item must start a new detail screen that plays that
 * video and lists as many rows as the cached related items.
 */
package app.sample.com.sample.views.detail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeza.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.utils.AppBootstrap;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DetailRelatedCarouselTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** With autoplay off (nothing in the app turns it off yet), the related carousel shows after the first loop; a tap opens that video's detail. */
    @Test
    public void relatedCarouselAfterFirstLoopOpensTappedVideo() throws Exception {
        // The static field is set through reflection and not restored here, so it stays false for
        // later tests in the same process.
        ReflectionHelpers.setStaticField(AppBootstrap.class, "autoPlayEnabled", false);
        DetailScreen screen = DetailScreen.open("v03", server.baseUrl() + "feed/latest/");
        assertTrue(screen.awaitPlaying());
        RecyclerView carousel = screen.row(0).findViewById(R.id.related_video_carousel);
        // 10500 ms of clock carries playback past the clip's first loop, which is when the
        // carousel is expected to appear.
        DetailScreen.idle(10500);
        assertTrue(AppTestServer.await(() -> carousel.getVisibility() == View.VISIBLE && carousel.getChildCount() > 0));
        assertTrue(server.requests().contains("GET /related/v03/"));
        View item = carousel.getChildAt(0);
        // The tapped asset is found by mapping the first child view to its adapter position in the
        // cached related items of the row at 0.
        UGCFeedAsset tapped = screen.item(0).getCachedRelateItems().get(carousel.getChildAdapterPosition(item));
        item.performClick();

        // The click starts an activity rather than changing this screen; the intent is read from
        // Robolectric's record and launched by hand.
        Intent related = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UGCDetailActivity.class.getName(), related.getComponent().getClassName());
        DetailScreen next = new DetailScreen(Robolectric.buildActivity(UGCDetailActivity.class, related).setup());
        assertTrue(next.awaitPlaying());
        assertEquals(tapped.getContentId(), next.item(0).getContentId());
        // The new screen's list holds exactly the cached related items, as many as the first
        // screen kept.
        assertEquals(screen.item(0).getCachedRelateItems().size(), next.adapter().getItemCount());
    }
}
