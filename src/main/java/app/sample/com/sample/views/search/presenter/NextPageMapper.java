/*
 * Used by flatMapIterable in fetchNextPage. It unwraps one response envelope from a next-page URL
 * request into its items, and records the paging state from the response metadata on the given
 * page info as it goes.
 */
package app.sample.com.sample.views.search.presenter;

import app.sample.com.sample.model.entity.UGCFeedAsset;

import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;
import com.zalvefen.model.entity.pageinfo.CurrentPageInfo;
import com.ralnofen.common.model.entity.UGCBaseAsset;

import io.reactivex.functions.Function;

import java.util.List;

final class NextPageMapper implements Function {
    private final SearchPresenter presenter;
    private final MimezaPageInfo info;

    private NextPageMapper(SearchPresenter presenter, MimezaPageInfo info) {
        this.presenter = presenter;
        this.info = info;
    }

    public static Function of(SearchPresenter presenter, MimezaPageInfo info) {
        return new NextPageMapper(presenter, info);
    }

    @Override
    public Object apply(Object o) {

        UGCBaseAsset<List<UGCFeedAsset>> ugcFeedAssets = (UGCBaseAsset)o;
        // An empty data list marks the info as having no more server data; the empty list is still
        // returned, so nothing is emitted for it.
        if(((List)ugcFeedAssets.getData()).isEmpty()) {
            info.setNoDataServer(true);
        }

        // The next page state uses the presenter's page type and URL logic, so the following
        // loadNextPage call goes through fetchNextPage using this response's nextPageUrl.
        info.setNextPageInfo((new CurrentPageInfo.CurrentPageInfoBuilder(this.presenter.pageType))
                .setPageNumber(ugcFeedAssets.getMetadata().getPageInfo().getPageNumber()).setPageSize(ugcFeedAssets.getMetadata().getPageInfo().getPageSize())
                .setNextPageUrl(ugcFeedAssets.getMetadata().getNextPageUrl()).setNextPageLogic(MimezaPageInfo.END_POINT_TYPE.URL)
                .build());

        // The list becomes the Iterable whose items flatMapIterable emits one at a time, for
        // toList to gather again.
        return (Iterable)ugcFeedAssets.getData();
    }
}
