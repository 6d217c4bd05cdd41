/*
 * Error handler in the page retry chain. While the attempt is below maxRetries, it asks the
 * PageLoader for the next page again and wraps that request in a further retry level; otherwise it
 * swallows the error with an empty Observable.
 */
package app.sample.com.sample.helpers;

import app.sample.com.sample.listener.PageLoader;

import com.ralnofen.common.helper.common.Logger;

final class RetryFunction implements io.reactivex.functions.Function {
    private final PaginationLoader pagination;
    private final int attempt;
    private final int maxRetries;
    private final PageLoader listener;

    private RetryFunction(PaginationLoader pagination, int attempt, int maxRetries,
            PageLoader listener) {
        this.pagination = pagination;
        this.attempt = attempt;
        this.maxRetries = maxRetries;
        this.listener = listener;
    }

    public static io.reactivex.functions.Function create(PaginationLoader pagination, int attempt, int maxRetries, PageLoader listener){
        return new RetryFunction(pagination, attempt, maxRetries, listener);
    }

    @Override
    public io.reactivex.Observable apply(Object obj) {
        io.reactivex.Observable retryObservable;
        // With maxRetries 3, a first request at attempt 0 is retried at attempts 1, 2 and 3, four
        // requests in all, each sent at once with no delay; a fourth failure completes empty.
        if (this.attempt < this.maxRetries) {
            Logger.d(PaginationLoader.TAG, "Retrying request....");
            retryObservable = this.pagination.withRetry(this.listener,
                    this.listener.loadNextPage(this.pagination.pageInfo), this.attempt + 1, this.maxRetries);
        }else{
            retryObservable = io.reactivex.Observable.empty();
        }
        return retryObservable;
    }
}
