package app.sample.com.sample.views.landing.api;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.h;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.s;
import retrofit2.b.x;

public interface FeedApi {

    @f(a = "/content/")
    h<UGCBaseAsset<List<UGCFeedAsset>>> getInitialFeed();

    @f(a = "/share/content/{content_id}")
    h<UGCBaseAsset<UGCFeedAsset>> getInitialSharedFeedItem(
            @s(a = "content_id") String contentId);

    /**
     * Takes the full address from the caller. The annotation names no path, unlike the fixed
     * endpoints here.
     */
    @f
    h<UGCBaseAsset<List<UGCFeedAsset>>> getInitialFeedFromUrl(@x
                                                                 String url);

    /**
     * The next-page address is passed whole, the same way as getInitialFeedFromUrl.
     */
    @f
    h<UGCBaseAsset<List<UGCFeedAsset>>> getNextFeedItems(@x String nextPageUrl);

    @f(a = "/content/delete/{content_id}")
    h<UGCBaseAsset> deleteFeedItem(@s(a = "content_id") String contentId);
}
