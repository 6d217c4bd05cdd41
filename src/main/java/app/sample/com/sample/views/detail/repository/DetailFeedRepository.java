package app.sample.com.sample.views.detail.repository;

import app.sample.com.sample.model.entity.UGCFeedAsset;
import app.sample.com.sample.listener.PageLoader;
import app.sample.com.sample.views.detail.interfaces.DetailView;
import app.sample.com.sample.views.landing.repository.FeedRepository;

import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.zalvefen.utils.SsoUtils;
import com.zalvefen.utils.UrlUtils;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.holder.MarkerHolder;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.Observable;

import java.util.Collections;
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

    public Observable<UGCBaseAsset> deleteItem(String contentId) {
        // Deletes the item with this content id on the server. Without a user id this returns
        // null rather than a source, so callers must check for null.
        if(SsoUtils.hasUserId()) {
            return landingRepository.deleteItem(contentId);
        }
        return null;
    }

    private Observable<List<UGCFeedAsset>> fetchFeed(MimezaPageInfo mimezaPageInfo) {
        String url = mimezaPageInfo.getNextPageInfo().getNextPageUrl();
        // The landing repository is given a relative path, not the absolute next-page URL.
        url = UrlUtils.getRelativePath(url);
        return landingRepository
                .fetchNextPage(url)
                .flatMap(PageInfoMapper.of(mimezaPageInfo));
    }

    public Observable<List<UGCFeedAsset>> fetchDetail(final MimezaPageInfo mimezaPageInfo) {
        // On deeplink entry, the shared item is fetched alongside the first feed page, and
        // FeedListCombiner puts it at the head of the list.
        if (mimezaPageInfo.getNextPageInfo().getNextPageLogic() == MimezaPageInfo.END_POINT_TYPE.DEEPLINK) {
            Logger.log(TAG, "fetch data for deeplink content");
            return Observable.zip(landingRepository
                            .fetchSharedItem(mimezaPageInfo.getNextPageInfo().getContentId()),
                    fetchFeed(mimezaPageInfo),
                    FeedListCombiner.instance());
        }
        return fetchFeed(mimezaPageInfo);
    }

    public void onDestroy() {

    }

    @Override
    public void onLoadMore() {
        Logger.d(TAG, "loading the next detail page");
    }

    @Override
    public Observable<List<UGCFeedAsset>> loadNextPage(final MimezaPageInfo mimezaPageInfo) {
        // With no next-page URL no feed page is fetched: a shared item opened by deep link is
        // fetched alone, otherwise the empty state is shown and Observable.empty() is returned in
        // place of a request.
        if(AndroidUtils.isEmpty(mimezaPageInfo.getNextPageInfo().getNextPageUrl())) {
            // A shared item opened without a feed URL is still shown, alone; later loads end here.
            if (mimezaPageInfo.getNextPageInfo().getNextPageLogic() == MimezaPageInfo.END_POINT_TYPE.DEEPLINK) {
                return landingRepository.fetchSharedItem(mimezaPageInfo.getNextPageInfo().getContentId())
                        .map(asset -> {
                            mimezaPageInfo.getNextPageInfo().setNextPageLogic(MimezaPageInfo.END_POINT_TYPE.URL);
                            return Collections.singletonList(asset.getData());
                        });
            }
            listener.showEmptyState();
            return Observable.empty();
        }
        return fetchDetail(mimezaPageInfo);
    }

}
