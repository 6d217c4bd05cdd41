/*
 * SearchRepository.fetchResults uses this as its onErrorResumeNext function. It passes the failure
 * to toErrorResult, so subscribers receive the converted error.
 */
package app.sample.com.sample.views.search.repository;

import io.reactivex.functions.Function;

final class ResultErrorMapper implements Function {
    private final SearchRepository repository;

    private ResultErrorMapper(SearchRepository repository) {
        this.repository = repository;
    }

    public static Function of(SearchRepository repository) {
        return new ResultErrorMapper(repository);
    }

    @Override
    public Object apply(Object o) {
        return repository.toErrorResult((Throwable)o);
    }
}
