package app.sample.com.sample.views.search.repository;

import io.reactivex.b.f;

/**
 * Same conversion as TagsErrorMapper, applied to deeplink result requests.
 */
final class ResultErrorMapper implements f {
    private final SearchRepository repository;

    private ResultErrorMapper(SearchRepository repository) {
        this.repository = repository;
    }

    public static f of(SearchRepository repository) {
        return new ResultErrorMapper(repository);
    }

    @Override
    public Object a(Object o) {
        return repository.toErrorResult((Throwable)o);
    }
}
