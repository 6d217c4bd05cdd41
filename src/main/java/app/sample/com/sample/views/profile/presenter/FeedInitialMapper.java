/*
 * flatMap step for the profile feed. It records paging from the response metadata into the shared
 * MimezaPageInfo, then emits the response's asset list as one item. Unlike the followers and
 * following mappers, it also stores page number, page size and URL-based next-page logic, not only
 * the next URL.
 */
package app.sample.com.sample.views.profile.presenter;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.zalvefen.model.entity.PageType;
import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.zalvefen.model.entity.pageinfo.CurrentPageInfo;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import java.util.List;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

final class FeedInitialMapper implements Function {

    private final MimezaPageInfo info;

    private FeedInitialMapper(MimezaPageInfo info) {
        this.info = info;
    }

    public static Function create(MimezaPageInfo info) {
        return new FeedInitialMapper(info);
    }

    @Override
    public Object apply(Object o) {
        UGCBaseAsset<List<UGCFeedAsset>> followBaseAsset = (UGCBaseAsset) o;
        // Replaces the whole next page info on each response. If metadata or paging is null, the
        // exception thrown here flows to the presenter's doOnError handler.
        info.setNextPageInfo(new CurrentPageInfo.CurrentPageInfoBuilder(PageType.PROFILE)
                .setNextPageUrl(followBaseAsset.getMetadata().getNextPageUrl())
                .setPageNumber(followBaseAsset.getMetadata().getPaging().getPageNumber())
                .setPageSize(followBaseAsset.getMetadata().getPaging().getPageSize())
                .setNextPageLogic(MimezaPageInfo.END_POINT_TYPE.URL).build());
        // just() gives flatMap a one-item stream, so the list is re-emitted whole, not element by
        // element.
        return Observable.just(followBaseAsset.getData());
    }
}
