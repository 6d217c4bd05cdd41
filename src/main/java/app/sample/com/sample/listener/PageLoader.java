package app.sample.com.sample.listener;

import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;

import io.reactivex.Observable;

/**
 * Source of pages for PaginationLoader. loadNextPage is asked for the page the given page info
 * points at; onLoadMore is told, before that, that a next page is about to be fetched.
 *
 * @param <T> type of one loaded page
 */
public interface PageLoader<T> {

    /**
     * Returns the page the page info's next-page details point at. An empty observable means there
     * is nothing (more) to load.
     */
    Observable<T> loadNextPage(MimezaPageInfo pageInfo);

    /**
     * Called when scrolling reaches the end while a next page exists and no fetch is running.
     */
    void onLoadMore();
}
