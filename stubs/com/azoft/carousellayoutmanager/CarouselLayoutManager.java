// Stand-in for com.azoft.carousellayoutmanager.CarouselLayoutManager (the azoft carousel layout manager, not
// served), with the members the app calls under the names the code gives them. It hands the layout and the
// scrolling on to the support library's LinearLayoutManager; after each layout or scroll it passes every child,
// with its distance from the centre in items, to the post-layout listener, and tells the item-selection
// listeners when another item comes to the centre.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends LinearLayoutManager {

    /** Transforms a laid-out child (scale, alpha ...) by its distance from the centre. */
    public interface PostLayoutListener {

        /**
         * @param itemPositionToCenterDiff distance of the child's centre from the centre of the layout, in items
         *                                 (0 at the centre, negative before it)
         */
        void transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    /** Told the adapter position of the item that has come to the centre (onCenterItemChanged). */
    public interface d {

        void a(int adapterPosition);
    }

    private final List<d> itemSelectionListeners = new ArrayList<>();
    private PostLayoutListener postLayoutListener;
    private int centerItemPosition = RecyclerView.NO_POSITION;

    public CarouselLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    /** setPostLayoutListener */
    public void a(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    /** addOnItemSelectionListener */
    public void a(d listener) {
        itemSelectionListeners.add(listener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (!state.isPreLayout()) {
            afterLayout();
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        afterLayout();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        afterLayout();
        return scrolled;
    }

    /**
     * Distance (px, along the orientation) from the centre of the layout to the centre of the child nearest to
     * it, or 0 without children.
     */
    int offsetOfNearestChildToCenter() {
        View nearest = findChildNearestToCenter();
        return nearest == null ? 0 : childCenter(nearest) - layoutCenter();
    }

    private void afterLayout() {
        int center = layoutCenter();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (postLayoutListener != null) {
                int size = getOrientation() == HORIZONTAL ? getDecoratedMeasuredWidth(child)
                        : getDecoratedMeasuredHeight(child);
                float diff = size == 0 ? 0 : (childCenter(child) - center) / (float) size;
                postLayoutListener.transformChild(child, diff, getOrientation());
            }
        }
        View nearest = findChildNearestToCenter();
        int position = nearest == null ? RecyclerView.NO_POSITION : getPosition(nearest);
        if (position != RecyclerView.NO_POSITION && position != centerItemPosition) {
            centerItemPosition = position;
            for (d listener : new ArrayList<>(itemSelectionListeners)) {
                listener.a(position);
            }
        }
    }

    private View findChildNearestToCenter() {
        int center = layoutCenter();
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(childCenter(child) - center);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    private int layoutCenter() {
        if (getOrientation() == HORIZONTAL) {
            return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        }
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    private int childCenter(View child) {
        if (getOrientation() == HORIZONTAL) {
            return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2;
        }
        return (getDecoratedTop(child) + getDecoratedBottom(child)) / 2;
    }
}
