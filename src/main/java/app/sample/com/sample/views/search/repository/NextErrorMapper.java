/*
 * SearchRepository.nextFeedItems uses this as its onErrorResumeNext function. It passes the
 * failure to toErrorResult, so subscribers receive the converted error.
 */
package app.sample.com.sample.views.search.repository;

import io.reactivex.functions.Function;

final class NextErrorMapper implements Function {
    private final SearchRepository repository;

    private NextErrorMapper(SearchRepository repository) {
        this.repository = repository;
    }

    public static Function of(SearchRepository repository) {
        return new NextErrorMapper(repository);
    }

    @Override
    public Object apply(Object o) {
        return repository.toErrorResult((Throwable)o);
    }
}
