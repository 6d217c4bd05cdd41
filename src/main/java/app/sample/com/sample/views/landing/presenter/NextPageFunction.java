/*
 * Unpacks one page response for flatMapIterable. It writes the response's paging details into the
 * shared MimezaPageInfo, so the next fetchPage call follows the returned next-page URL. It also
 * stores the page number on the presenter and returns the page's items. A null response leaves
 * both untouched and yields null.
 */
package app.sample.com.sample.views.landing.presenter;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.zalvefen.model.entity.pageinfo.CurrentPageInfo;
import com.ralnofen.common.helper.common.Logger;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.functions.Function;

final class NextPageFunction implements Function {
    private final FeedLoadPresenter presenter;
    private final MimezaPageInfo pageInfo;

    private NextPageFunction(FeedLoadPresenter presenter, MimezaPageInfo pageInfo) {
        this.presenter = presenter;
        this.pageInfo = pageInfo;
    }

    public static Function create(FeedLoadPresenter presenter, MimezaPageInfo pageInfo) {
        return new NextPageFunction(presenter, pageInfo);
    }

    @Override
    public Object apply(Object asset) {
        Iterable<UGCFeedAsset> feedAssets = null;
        UGCBaseAsset baseAsset = (UGCBaseAsset) asset;
        if (baseAsset != null) {
            Logger.d(FeedLoadPresenter.TAG, "received next items..");
            // Replaces the whole next-page info with URL-based paging. An empty next-page URL from
            // the server makes fetchPage return an empty stream on the next call, which ends
            // paging.
            pageInfo.setNextPageInfo(new CurrentPageInfo.CurrentPageInfoBuilder(presenter.pageType)
                    .setNextPageLogic(MimezaPageInfo.END_POINT_TYPE.URL)
                    .setNextPageUrl(baseAsset.getPaging().getNextPageUrl())
                    .setPageNumber(baseAsset.getPaging().getPageDetails().getPageNumber())
                    .setPageId(baseAsset.getPaging().getPageDetails().getPageId())
                    .build());
            // Integer.parseInt throws NumberFormatException when the page number string is not a
            // decimal integer; "3" gives 3.
            presenter.lastPageIndex = Integer.parseInt(baseAsset.getPaging().getPageDetails().getPageNumber());
            feedAssets = (Iterable<UGCFeedAsset>) baseAsset.getData();
        }
        return feedAssets;
    }
}
