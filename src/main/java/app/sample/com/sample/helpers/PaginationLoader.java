/*
 * Turns a RecyclerView's scrolling into a stream of pages loaded through a PageLoader. The Builder
 * validates the view, adapter and loader and copies its settings in. loadPages then chains
 * ScrollEmitter to produce events, LoadMoreConsumer to notify the loader and NextPageFunction to
 * fetch, with RetryFunction repeating failed fetches. These helpers share this instance's
 * package-private listener, pageInfo and maxRetries, and pageInfo's fetching flag keeps fetches
 * from overlapping.
 */
package app.sample.com.sample.helpers;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import app.sample.com.sample.listener.PageLoader;

import com.zalvefen.model.entity.pageinfo.MimezaPageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PaginationLoader<T> {

    PageLoader<T> listener;
    public static final String TAG = PaginationLoader.class.getSimpleName();
    private RecyclerView recyclerView;
    private int  threshold;
    private int  initialCount;
    int maxRetries;
    private boolean loadOnAttach;

    /**
     * Must be set through the Builder before loadPages runs, because the filter, LoadMoreConsumer
     * and NextPageFunction all read its fetching flag.
     */
    MimezaPageInfo pageInfo;

    /**
     * Token that ScrollEmitter emits; it sets reachedEnd only on the emission made at subscribe
     * time.
     */
    static class ScrollEvent {
        volatile boolean fromScroll = false;
        volatile boolean reachedEnd = false;

        private ScrollEvent() {}

        public static ScrollEvent newInstance(){
            return new ScrollEvent();
        }

    }

    public static <T> Builder<T> newBuilder(RecyclerView recyclerView,
                                            PageLoader<T> listener) {
        return new Builder<>(recyclerView, listener);
    }

    private PaginationLoader() {}

    public static class Builder<T> {

        private RecyclerView recyclerView;
        private PageLoader<T> listener;
        /**
         * By default, loading starts once the last visible item is within 50 positions of the end,
         * an event is emitted at subscribe when the adapter is empty, and a failed page is retried
         * up to three times.
         */
        private int  threshold = 50;
        private int  initialCount = 0;
        private int  maxRetries = 3;
        private boolean loadOnAttach = false;

        private MimezaPageInfo pageInfo;

        private Builder(RecyclerView recyclerView, PageLoader<T> listener) {

            if (recyclerView == null) {
                throw  new NullPointerException("Recyclerview is null.");
            }

            // The adapter must already be attached, because ScrollEmitter reads its item count.
            if (recyclerView.getAdapter() == null) {
                throw  new NullPointerException("Recyclerview Adapter is null.");
            }

            if (listener == null) {
                throw  new NullPointerException("PaginationListener is null.");
            }

            this.recyclerView = recyclerView;
            // Existing scroll listeners on this view are removed here and again in build, so
            // listeners added before building do not stay.
            this.recyclerView.clearOnScrollListeners();
            this.listener = listener;
        }

        public Builder<T> setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder<T> setInitialCount(int initialCount) {
            this.initialCount = initialCount;
            return this;
        }

        public Builder<T> setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder<T> setPageInfo(final MimezaPageInfo pageInfo) {
            this.pageInfo = pageInfo;
            return this;
        }

        public Builder<T> setLoadOnAttach(boolean loadOnAttach) {
            this.loadOnAttach = loadOnAttach;
            return this;
        }

        public PaginationLoader<T> build() {
            PaginationLoader<T> pagination = new PaginationLoader();
            recyclerView.clearOnScrollListeners();
            pagination.recyclerView = recyclerView;
            pagination.listener = listener;
            pagination.threshold = threshold;
            pagination.initialCount = initialCount;
            pagination.maxRetries = maxRetries;
            pagination.loadOnAttach = loadOnAttach;
            pagination.pageInfo = pageInfo;
            return pagination;
        }
    }

    // Scroll events are debounced and each one fetches the next page unless a fetch is running
    public io.reactivex.Observable<T> loadPages() {
        // subscribeOn the main thread makes ScrollEmitter add its listener and read the adapter
        // there. The 200 ms debounce passes only the last event of a burst, on RxJava's
        // computation scheduler. The final resume turns any remaining error into plain completion,
        // which ends paging for this subscription.
        io.reactivex.Observable<T> pageObservable = createScrollObservable(recyclerView, threshold, initialCount)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(ErrorToObservable.getInstance())
                .doOnNext(LoadMoreConsumer.create(this))
                .observeOn(io.reactivex.schedulers.Schedulers.trampoline())
                .debounce(200, TimeUnit.MILLISECONDS)
                // dropped while a fetch runs: concatMap would hold the event and fetch again once it ends
                .filter(event -> !pageInfo.isFetchingNextPage())
                .concatMap(NextPageFunction.create(this, 0))
                .onErrorResumeNext(io.reactivex.Observable.empty());

        return pageObservable;

    }

    /**
     * Requires a layout manager. LinearLayoutManager and its subclasses use the last visible item.
     * Staggered grids take the largest per-span position, so spans at 10, 12 and 9 give 12. Any
     * other manager throws.
     */
    int findLastVisiblePosition(RecyclerView recyclerView) {
        int lastVisiblePosition = 0;
        Class layoutManagerClass = recyclerView.getLayoutManager().getClass();

        if (layoutManagerClass == LinearLayoutManager.class
                || LinearLayoutManager.class.isAssignableFrom(layoutManagerClass)) {
            lastVisiblePosition = ((LinearLayoutManager)
                    recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
        else if (layoutManagerClass == StaggeredGridLayoutManager.class
                || StaggeredGridLayoutManager.class.isAssignableFrom(layoutManagerClass)) {
            int[] lastPositions = ((StaggeredGridLayoutManager)
                    recyclerView.getLayoutManager()).findLastVisibleItemPositions((int[]) null);
            List<Integer> positions = new ArrayList<>();
            for (int x : lastPositions) {
                positions.add(x);
            }
            lastVisiblePosition = Collections.max(positions);
        }
        else {
            throw new IllegalStateException(
                    "Unknown LayoutManager class: " + layoutManagerClass.toString());
        }
        return lastVisiblePosition;
    }

    /**
     * Adds one retry level: on error, RetryFunction at this attempt decides between reloading and
     * completing empty.
     */
    final io.reactivex.Observable<T> withRetry(PageLoader<T> pageLoader,
            io.reactivex.Observable<T> observable,
            int attempt, int maxRetries) {

        return observable.onErrorResumeNext(RetryFunction.create(this, attempt, maxRetries,
                pageLoader));
    }

    /**
     * Each subscription runs ScrollEmitter again, which adds a new scroll listener.
     */
    private io.reactivex.Observable<ScrollEvent> createScrollObservable(RecyclerView recyclerView,
            int threshold, int initialCount) {

        return io.reactivex.Observable.create(ScrollEmitter.create(this, threshold, recyclerView, initialCount));
    }
}
