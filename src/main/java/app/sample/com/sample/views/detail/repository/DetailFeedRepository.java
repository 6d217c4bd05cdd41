package app.sample.com.sample.views.detail.repository;

import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.paging.PageLoader;
import app.sample.com.sample.views.detail.interfaces.DetailView;
import app.sample.com.sample.views.landing.repository.FeedRepository;

import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.utils.UrlUtils;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.holder.MarkerHolder;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.h;

import java.util.List;

/**
 * Page loader for the detail feed. Each request uses the next-page URL held in the page info,
 * which is rewritten after every response.
 */
public class DetailFeedRepository extends MarkerHolder implements PageLoader<List<UGCFeedAsset>> {

    private static final String TAG = DetailFeedRepository.class.getSimpleName();

    private DetailView listener;
    private MimezaPageInfo pageInfo;
    private FeedRepository landingRepository;

    public DetailFeedRepository(DetailView listener, MimezaPageInfo pageInfo) {
        this.listener = listener;
        this.landingRepository = new FeedRepository();
        this.pageInfo = pageInfo;
    }

    public void release() {
    }

    public h<UGCBaseAsset> fetchItem(String contextItemId) {
        // Without a user id this returns null rather than a source, so callers must check for
        // null.
        if(SsoUtils.hasUserId()) {
            return landingRepository.deleteItem(contextItemId);
        }
        return null;
    }

    private h<List<UGCFeedAsset>> fetchFeed(MimezaPageInfo mimezaPageInfo) {
        String url = mimezaPageInfo.getNextPageInfo().getNextPageUrl();
        // The landing repository is given a relative path, not the absolute next-page URL.
        url = UrlUtils.getRelativePath(url);
        return landingRepository
                .fetchNextPage(url)
                .b(PageInfoMapper.of(mimezaPageInfo));
    }

    public h<List<UGCFeedAsset>> fetchDetail(final MimezaPageInfo mimezaPageInfo) {
        // On deeplink entry, the shared item is fetched alongside the first feed page, and
        // FeedListCombiner puts it at the head of the list.
        if (mimezaPageInfo.getNextPageInfo().getNextPageLogic() == MimezaPageInfo.END_POINT_TYPE.DEEPLINK) {
            Logger.log(TAG, "fetch data for deeplink content");
            return h.b(landingRepository
                            .fetchSharedItem(mimezaPageInfo.getNextPageInfo().getContentId()),
                    fetchFeed(mimezaPageInfo),
                    FeedListCombiner.instance());
        }
        return fetchFeed(mimezaPageInfo);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public h<List<UGCFeedAsset>> load(final MimezaPageInfo mimezaPageInfo) {
        // With no next-page URL nothing is fetched. The empty state is shown and h.c() is returned
        // in place of a request.
        if(AndroidUtils.isEmpty(mimezaPageInfo.getNextPageInfo().getNextPageUrl())) {
            listener.showEmptyState();
            return h.c();
        }
        return fetchDetail(mimezaPageInfo);
    }

}
