/*
 * Opens the detail screen as a tap on a card in a list would. The test fetches the first feed page
 * through FeedRepository and adds a banner card. It registers the stories and the next-page query
 * under page info 4242, then opens the fourth-index story with that id. The screen must show the
 * tapped video first, one row per screen height, and leave the banner out. Scrolling to the last
 * row must fetch page 1 and double the list.
 */
package app.sample.com.sample.views.detail.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import app.sample.com.sample.AppTestServer;
import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.views.landing.repository.FeedRepository;

import com.google.gson.Gson;
import com.mimeza.R;
import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.model.entity.PageType;
import com.zalvefen.model.entity.pageinfo.CurrentPageInfo;
import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.ralnofen.analytics.entity.MimezaAnalyticsEventSection;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class DetailOpenFromListTest {

    private static BackendServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = AppTestServer.start();
    }

    /** A card tapped in a list opens its video first, one per screen, banners out, more pages on scroll. */
    @Test
    public void tappedVideoFirstThenMorePages() throws Exception {
        AtomicReference<UGCBaseAsset<List<UGCFeedAsset>>> page = new AtomicReference<>();
        // The first page comes from the app's own repository, so the list holds the same assets
        // and next-page URL the screen would get from the feed.
        new FeedRepository().fetchNextPage(server.baseUrl() + "feed/latest/").subscribe(page::set);
        assertTrue(AppTestServer.await(() -> page.get() != null));
        List<Object> stories = new ArrayList<>(page.get().getData());
        // A banner is inserted at index 2 of the copy only, so the screen has a banner among real
        // stories to leave out.
        stories.add(2, new Gson().fromJson("{\"content_uuid\":\"b1\",\"card_type\":\"banner\",\"ui_type\":\"feed_banner\"}",
                UGCFeedAsset.class));
        MimezaPageInfo listInfo = MimezaPageInfo.create(4242);
        // The next page uses QUERY logic with page number "0". The later scroll is expected to
        // request page=1 on the page's next URL.
        listInfo.setNextPageInfo(new CurrentPageInfo.CurrentPageInfoBuilder(PageType.DETAIL_FEED)
                .setNextPageLogic(MimezaPageInfo.END_POINT_TYPE.QUERY).setPageNumber("0")
                .setNextPageUrl(page.get().getNextPage().getUrl()).build());
        listInfo.addStories(stories);
        // The tapped story is index 4 of the page data, which is index 5 in stories after the
        // banner went in at 2.
        UGCFeedAsset tapped = page.get().getData().get(4);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDetailActivity.class);
        intent.putExtra("ugc_feed_asset", tapped);
        // 4242 matches the id passed to MimezaPageInfo.create, linking the screen to listInfo's
        // stories.
        intent.putExtra("CURRENT_PAGE_INFO_ID", 4242L);
        intent.putExtra("activityReferrer", new PageReferrer(MimezaReferrer.VIDEO_DETAIL));
        intent.putExtra("activitySection", MimezaAnalyticsEventSection.MIMEZA_HOME);
        // the list's scroll debounce (PaginationLoader) runs on the main looper's clock, as the smooth scroll does
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
        UGCDetailActivity activity = DetailScreen.open(intent).get();
        assertTrue(DetailScreen.await(() -> DetailScreen.playing(activity)));

        RecyclerView list = DetailScreen.list(activity);
        assertEquals(tapped.getContentTitle(), DetailScreen.text(DetailScreen.shown(activity), R.id.detail_info_title));
        // The shown row's height equals the list's, so exactly one video fills the screen.
        assertEquals(list.getHeight(), DetailScreen.shown(activity).itemView.getHeight());
        // The page's 10 stories plus the banner make 11 entries; the list shows 10 because the
        // banner is left out.
        assertEquals(10, list.getAdapter().getItemCount());

        // Scrolling to 9, the last row, triggers the next page. The list reaches 20 once page 1's
        // rows are appended.
        list.smoothScrollToPosition(9);
        assertTrue(DetailScreen.await(() -> list.getAdapter().getItemCount() == 20));
        assertTrue(server.requests().contains("GET /feed/latest/?page=1"));
    }
}
