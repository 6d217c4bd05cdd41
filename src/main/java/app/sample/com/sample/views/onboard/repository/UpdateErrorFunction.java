/*
 * Same mapping as ListErrorFunction, but used on the language-update stream: apply passes the
 * Throwable to OnboardRepository.toErrorObservable, whose converted error replaces the original.
 */
package app.sample.com.sample.views.onboard.repository;

import io.reactivex.functions.Function;

/**
 * is to handle exception in observable subscription
 */
final class UpdateErrorFunction implements Function {

    private final OnboardRepository repository;

    private UpdateErrorFunction(OnboardRepository repository) {
        this.repository = repository;
    }

    public static Function create(OnboardRepository repository) {
        return new UpdateErrorFunction(repository);
    }

    @Override
    public Object apply(Object o) {
        return repository.toErrorObservable((Throwable) o);
    }
}
