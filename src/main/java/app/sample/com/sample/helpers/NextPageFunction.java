/*
 * Maps each debounced scroll event to the PageLoader's next-page Observable, wrapped in
 * PaginationLoader's retry chain starting at the given attempt. When a fetch is already in flight
 * it maps the event to an empty Observable instead.
 */
package app.sample.com.sample.helpers;

import com.ralnofen.common.helper.common.Logger;

final class NextPageFunction implements io.reactivex.functions.Function {

    private final PaginationLoader pagination;
    private final int attempt;

    private NextPageFunction(PaginationLoader pagination, int attempt) {
        this.pagination = pagination;
        this.attempt = attempt;
    }

    public static io.reactivex.functions.Function create(PaginationLoader pagination, int attempt){
        return new NextPageFunction(pagination, attempt);
    }

    @Override
    public Object apply(Object obj) {
        io.reactivex.Observable nextObservable;
        if(!this.pagination.pageInfo.isFetchingNextPage()){
            Logger.d(PaginationLoader.TAG, "fetching next page");
            // The flag is raised before the request is built, so events arriving in the meantime
            // map to empty.
            this.pagination.pageInfo.setFetchingNextPage(true);
            nextObservable =  this.pagination.withRetry(this.pagination.listener, this.pagination.listener.loadNextPage(this.pagination.pageInfo), this.attempt, this.pagination.maxRetries);
        }else {
            nextObservable = io.reactivex.Observable.empty();
        }

        return nextObservable;
    }
}
