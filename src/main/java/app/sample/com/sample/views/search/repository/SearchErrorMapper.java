package app.sample.com.sample.views.search.repository;

import io.reactivex.b.f;

/**
 * Same conversion as TagsErrorMapper, applied to plain query searches.
 */
final class SearchErrorMapper implements f {
    private final SearchRepository repository;

    private SearchErrorMapper(SearchRepository repository) {
        this.repository = repository;
    }

    public static f of(SearchRepository repository) {
        return new SearchErrorMapper(repository);
    }

    @Override
    public Object a(Object o) {
        return repository.toErrorResult((Throwable)o);
    }
}
