/*
 * Bridges RecyclerView scroll callbacks into an RxJava emitter. Each subscription adds a scroll
 * listener that emits a ScrollEvent whenever the list is near its end, and may emit one event
 * straight away so the first page loads without scrolling.
 */
package app.sample.com.sample.helpers;

import android.support.v7.widget.RecyclerView;

import com.ralnofen.common.helper.common.Logger;

final class ScrollEmitter implements io.reactivex.ObservableOnSubscribe {

    private final PaginationLoader pagination;
    private final int threshold;
    private final RecyclerView recyclerView;
    private final int expectedCount;

    private ScrollEmitter(PaginationLoader pagination, int threshold, RecyclerView recyclerView,
            int expectedCount) {
        this.pagination = pagination;
        this.threshold = threshold;
        this.recyclerView = recyclerView;
        this.expectedCount = expectedCount;

    }

    public static io.reactivex.ObservableOnSubscribe create(PaginationLoader pagination, int threshold, RecyclerView recyclerView, int expectedCount ){
        return new ScrollEmitter(pagination, threshold, recyclerView, expectedCount);
    }

    @Override
    public void subscribe(final io.reactivex.ObservableEmitter emitter) {
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Logger.d(PaginationLoader.TAG, "scroll state y :: "+dy);
                if (!emitter.isDisposed()) {
                    int lastVisiblePosition = pagination.findLastVisiblePosition(recyclerView);

                    // Example: 120 items and threshold 50 give last index 119 and a cut-off of 69,
                    // so any last visible position from 69 on emits. A dy of zero also counts as
                    // downward.
                    int adapterCount = recyclerView.getAdapter().getItemCount() - 1;
                    int compareVisibleAndThreshold = adapterCount - threshold;
                    // Emit while scrolling down once the last visible item is within the threshold
                    if (dy >= 0 && lastVisiblePosition >= compareVisibleAndThreshold) {
                        PaginationLoader.ScrollEvent event = PaginationLoader.ScrollEvent.newInstance();
                        emitter.onNext(event);
                    }
                }
            }
        };
        this.recyclerView.addOnScrollListener(onScrollListener);
        // Emit at once when the adapter already holds the expected item count
        if (recyclerView.getAdapter().getItemCount() == this.expectedCount){
            PaginationLoader.ScrollEvent event = PaginationLoader.ScrollEvent.newInstance();
            event.reachedEnd = true;
            emitter.onNext(event);
        }
    }
}
