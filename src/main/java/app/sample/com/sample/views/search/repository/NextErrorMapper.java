package app.sample.com.sample.views.search.repository;

import io.reactivex.b.f;

/**
 * Same conversion as TagsErrorMapper, applied to next-page requests.
 */
final class NextErrorMapper implements f {
    private final SearchRepository repository;

    private NextErrorMapper(SearchRepository repository) {
        this.repository = repository;
    }

    public static f of(SearchRepository repository) {
        return new NextErrorMapper(repository);
    }

    @Override
    public Object a(Object o) {
        return repository.toErrorResult((Throwable)o);
    }
}
