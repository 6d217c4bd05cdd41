/*
 * The flatMap step for DetailFeedRepository's feed fetch. It records the response's next-page link
 * into the caller's MimezaPageInfo and then emits the page's data. A new mapper is made for each
 * fetch, bound to that page info.
 */
package app.sample.com.sample.views.detail.repository;

import com.zalvefen.model.entity.PageType;
import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.zalvefen.model.entity.pageinfo.CurrentPageInfo;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

final class PageInfoMapper implements Function {

    private final MimezaPageInfo pageInfo;

    private PageInfoMapper(MimezaPageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public static Function of(MimezaPageInfo pageInfo) {
        return new PageInfoMapper(pageInfo);
    }

    @Override
    public Object apply(Object o) {
        UGCBaseAsset asset = (UGCBaseAsset) o;
        // Overwrites the shared page info before emitting, so the next loadNextPage call uses this
        // URL and these page numbers. Setting the logic to URL keeps later fetches off the
        // deep-link zip path.
        pageInfo.setNextPageInfo(new CurrentPageInfo.CurrentPageInfoBuilder(PageType.DETAIL_FEED)
                .setNextPageLogic(MimezaPageInfo.END_POINT_TYPE.URL)
                .setNextPageUrl(asset.getNextPage().getUrl())
                .setPageNumber(asset.getNextPage().getPageInfo().getPageNumber())
                .setPageSize(asset.getNextPage().getPageInfo().getPageSize())
                .build());
        // Wrapped in Observable.just because flatMap expects an Observable back.
        return Observable.just(asset.getData());
    }
}
