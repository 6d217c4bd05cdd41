/*
 * SearchRepository.search uses this as its onErrorResumeNext function. It passes the failure to
 * toErrorResult, so subscribers receive the converted error.
 */
package app.sample.com.sample.views.search.repository;

import io.reactivex.functions.Function;

final class SearchErrorMapper implements Function {
    private final SearchRepository repository;

    private SearchErrorMapper(SearchRepository repository) {
        this.repository = repository;
    }

    public static Function of(SearchRepository repository) {
        return new SearchErrorMapper(repository);
    }

    @Override
    public Object apply(Object o) {
        return repository.toErrorResult((Throwable)o);
    }
}
