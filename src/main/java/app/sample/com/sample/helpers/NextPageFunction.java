package app.sample.com.sample.helpers;

import com.ralnofen.common.helper.common.Logger;

final class NextPageFunction implements io.reactivex.b.f {

    private final PaginationLoader pagination;
    private final int attempt;

    private NextPageFunction(PaginationLoader pagination, int attempt) {
        this.pagination = pagination;
        this.attempt = attempt;
    }

    public static io.reactivex.b.f create(PaginationLoader pagination, int attempt){
        return new NextPageFunction(pagination, attempt);
    }

    @Override
    public Object a(Object obj) {
        io.reactivex.h nextObservable;
        if(!this.pagination.pageInfo.isFetchingNextPage()){
            Logger.d(PaginationLoader.TAG, "fetching next page");
            // Set before the request is built, so later scroll events, both here and in
            // LoadMoreConsumer, skip while this one runs.
            this.pagination.pageInfo.setFetchingNextPage(true);
            nextObservable =  this.pagination.withRetry(this.pagination.listener, this.pagination.listener.loadNextPage(this.pagination.pageInfo), this.attempt, this.pagination.maxRetries);
        }else {
            // While a fetch is in flight, this event makes no request.
            nextObservable = io.reactivex.h.c();
        }

        return nextObservable;
    }
}
