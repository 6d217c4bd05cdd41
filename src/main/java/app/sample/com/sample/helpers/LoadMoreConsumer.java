/*
 * Side-effect hook on raw scroll events that tells the PageLoader more items are wanted, but only
 * when no fetch is running and the next page has a non-empty URL.
 */
package app.sample.com.sample.helpers;

import com.zalvefen.model.entity.pageinfo.CurrentPageInfo;
import com.ralnofen.common.helper.common.AndroidUtils;

final class LoadMoreConsumer implements io.reactivex.functions.Consumer {
    private final PaginationLoader pagination;

    private LoadMoreConsumer(PaginationLoader pagination) {
        this.pagination = pagination;
    }

    public static io.reactivex.functions.Consumer create(PaginationLoader pagination){
        return new LoadMoreConsumer(pagination);
    }

    @Override
    public void accept(Object obj) {
        // Runs for every event before debouncing, so one scroll burst can call onLoadMore several
        // times.
        CurrentPageInfo currentPageInfo = this.pagination.pageInfo.getNextPageInfo();
        if (!this.pagination.pageInfo.isFetchingNextPage() && !(AndroidUtils.isEmpty(currentPageInfo.getNextPageUrl()))) {
            this.pagination.listener.onLoadMore();
        }
    }
}
