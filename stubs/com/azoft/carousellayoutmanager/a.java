// Stand-in for the azoft carousel's centre scroll listener (com.azoft.carousellayoutmanager, not served), under
// the name the code gives it (a): when scrolling stops, it scrolls on so that the item nearest to the centre of
// a CarouselLayoutManager sits at the centre.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

public class a extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(layoutManager instanceof CarouselLayoutManager)) {
            return;
        }
        CarouselLayoutManager carousel = (CarouselLayoutManager) layoutManager;
        int offset = carousel.offsetOfNearestChildToCenter();
        if (offset != 0) {
            if (carousel.getOrientation() == CarouselLayoutManager.HORIZONTAL) {
                recyclerView.smoothScrollBy(offset, 0);
            } else {
                recyclerView.smoothScrollBy(0, offset);
            }
        }
    }
}
