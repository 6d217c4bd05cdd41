package app.sample.com.sample.views.search.repository;

import io.reactivex.b.f;

/**
 * Sends tag-search failures to SearchRepository.toErrorResult for conversion.
 */
final class TagsErrorMapper implements f {
    private final SearchRepository repository;

    private TagsErrorMapper(SearchRepository repository) {
        this.repository = repository;
    }

    public static f of(SearchRepository repository) {
        return new TagsErrorMapper(repository);
    }

    @Override
    public Object a(Object o) {
        return repository.toErrorResult((Throwable)o);
    }
}
