/*
 * An ExpandableListView that estimates its absolute vertical scroll position from the heights of
 * rows it has seen and reports it, with drag and direction state, to an
 * ObservableScrollViewCallbacks. init registers an internal scroll listener with the superclass;
 * that listener forwards to any listener given through setOnScrollListener and then runs
 * dispatchScrollCallbacks. dispatchScrollCallbacks updates the cached row heights, the running
 * offset and the scroll direction. Touch handling marks drags on ACTION_DOWN and, while the list
 * is at or above its top, offers move events to a parent ViewGroup so it can take over the
 * gesture. The offset state survives recreation through SavedState.
 */
package app.sample.com.sample.views.videolistingnew.fragments.folderlistfragment.ObservableFolderList;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

/**
 * Custom expandable List view
 */

public class ObservableExpandableListView extends ExpandableListView {

    /**
     * Receiver of scroll and touch notifications; while it is null, touch events go straight to
     * the superclass and dispatchScrollCallbacks returns at once.
     */
    private ObservableScrollViewCallbacks callbacks;

    /**
     * Previous ACTION_MOVE, kept to measure the vertical movement between consecutive moves.
     */
    private MotionEvent prevMoveEvent;

    /**
     * Direction worked out by the last dispatchScrollCallbacks run, reported to the callbacks when
     * a gesture ends.
     */
    private ScrollState scrollState;

    /**
     * Height of the row that was first visible at the previous dispatch; -1 means not yet
     * measured. When the list moves forward by a row, this height is added to totalScrollOffset.
     */
    private int firstChildHeight = -1;
    /**
     * Adapter position of the first visible row at the previous dispatch, compared with the
     * current one to tell forward from backward movement.
     */
    private int prevFirstVisible;
    /**
     * Estimated total height of all rows above the current first visible row.
     */
    private int totalScrollOffset;
    private int previousScrollY;
    private int currentScrollY;

    /**
     * Last measured height of each row, keyed by flat list position, used to estimate rows that
     * were skipped between two dispatches.
     */
    private SparseIntArray childHeights;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean dragging;
    /**
     * True after ACTION_DOWN until the next onScrollChanged, so each gesture reports its first
     * scroll once.
     */
    private boolean firstScroll;
    /**
     * Set once a parent has taken the gesture, so later moves in the same gesture return false.
     */
    private boolean intercepted;
    /**
     * Optional ViewGroup to hand touches to; when null, the direct parent is used.
     */
    private ViewGroup touchInterceptionViewGroup;

    /**
     * Listener supplied by the caller; the internal listener stays the one registered with the
     * superclass.
     */
    private AbsListView.OnScrollListener originalScrollListener;

    /**
     * The caller's listener is invoked first, then the scroll position is recomputed on every
     * onScroll.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (originalScrollListener != null) originalScrollListener.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (originalScrollListener != null) originalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            dispatchScrollCallbacks();
        }
    };

    /**
     * Each constructor ends with init, so childHeights is never null and the internal listener is
     * always installed.
     */
    public ObservableExpandableListView(Context context) {
        super(context);
        init();
    }

    public ObservableExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ObservableExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ObservableExpandableListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the object built by onSaveInstanceState; the offset fields are restored before
        // the superclass state is handed back.
        ObservableExpandableListView.SavedState ss = (ObservableExpandableListView.SavedState) state;

        prevFirstVisible = ss.prevFirstVisible;
        firstChildHeight = ss.firstChildHeight;
        totalScrollOffset = ss.totalScrollOffset;
        previousScrollY = ss.previousScrollY;
        currentScrollY = ss.currentScrollY;
        childHeights = ss.childHeights;

        super.onRestoreInstanceState(ss.getSuperState());
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The superclass state is wrapped so the list's own state and the scroll estimate are
        // restored together.
        Parcelable superState = super.onSaveInstanceState();
        ObservableExpandableListView.SavedState ss = new ObservableExpandableListView.SavedState(superState);

        ss.prevFirstVisible = prevFirstVisible;
        ss.firstChildHeight = firstChildHeight;
        ss.totalScrollOffset = totalScrollOffset;
        ss.previousScrollY = previousScrollY;
        ss.currentScrollY = currentScrollY;
        ss.childHeights = childHeights;

        return ss;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN is tracked here; the return value is always the superclass decision, so
        // interception itself is unchanged.
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:

                    dragging = true;
                    firstScroll = true;
                    callbacks.onDownMotionEvent();
                    break;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ending a gesture clears both flags and reports the last computed direction.
                    intercepted = false;
                    dragging = false;
                    callbacks.onUpOrCancelMotionEvent(scrollState);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // On the first move there is no earlier event, so diff comes out as 0.
                    if (prevMoveEvent == null) {
                        prevMoveEvent = ev;
                    }

                    // Positive when the finger moves down; for example, a previous y of 300 and a
                    // current y of 320 gives 20.
                    float diff = ev.getY() - prevMoveEvent.getY();

                    // A copy is kept because the event object passed in can be reused by the
                    // framework for later events.
                    prevMoveEvent = MotionEvent.obtainNoHistory(ev);

                    // True when the list is at or past its top and is being pulled further down;
                    // for example, scroll 10 and diff 20 gives -10.
                    if (getCurrentScrollY() - diff <= 0) {
                        if (intercepted) {
                            return false;
                        }

                        ViewGroup parent = null;

                        if (touchInterceptionViewGroup == null) {
                            parent = (ViewGroup) getParent();
                        } else {
                            parent = touchInterceptionViewGroup;
                        }
  
                        // Walks up from this view to the target parent, summing each view's left
                        // and top minus its scroll. This converts the event from this view's
                        // coordinates to the parent's. The walk stops at null or at an ancestor
                        // that is not a View.
                        View view = this;
                        float translationY = 0;
                        float transitionX = 0;
                        while (true) {
                            if (view == null || view == parent)
                                break;
                            transitionX += view.getLeft() - view.getScrollX();
                            translationY += view.getTop() - view.getScrollY();
                            try {
                                view = (View) view.getParent();
                            } catch (ClassCastException e) {
                                break;
                            }
                        }
 
                        final MotionEvent copy = MotionEvent.obtainNoHistory(ev);
                        // The copy is shifted so the parent sees coordinates in its own space.
                        copy.offsetLocation(transitionX, translationY);

                        if (parent.onInterceptTouchEvent(copy)) {
                            intercepted = true; // Keep parent's onInterceptTouchEvent returning false

                            // Posting the synthetic ACTION_DOWN delays it until the current
                            // dispatch has finished, so the parent starts a fresh gesture from the
                            // current finger position.
                            copy.setAction(MotionEvent.ACTION_DOWN); // Convert to ACTION_DOWN
                            final ViewGroup finalParent = parent;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    finalParent.dispatchTouchEvent(copy); // Dispatch ACTION_DOWN offset to the parent
                                }
                            });

                            return false; // Keep input control
                        }
                    }

                    // The parent declined, or the list is not at its top, so normal list scrolling
                    // goes on.
                    return super.onTouchEvent(ev);
            }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        originalScrollListener = l;
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks = listener;
    }

    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        touchInterceptionViewGroup = viewGroup;
    }

    /**
     * Estimated distance in pixels between the top of the content and the top of the viewport, as
     * of the last dispatch.
     */
    public int getCurrentScrollY() {
        return currentScrollY;
    }

    private void init() {
        childHeights = new SparseIntArray();
        super.setOnScrollListener(scrollListener);
    }

    /**
     * Runs after each onScroll. It turns the change in first visible position into a change of
     * totalScrollOffset, then reports scroll Y and direction.
     */
    private void dispatchScrollCallbacks() {
        if (callbacks == null || getChildCount() <= 0) {
            return;
        }

        int firstVisibleItem = getFirstVisiblePosition();

        // i walks adapter positions and j walks child indexes in step, refreshing the cached
        // height of each visible row.
        for (int i = getFirstVisiblePosition(), j = 0; i <= getLastVisiblePosition(); i++, j++) {
            if (this.childHeights.indexOfKey(i) < 0 || getChildAt(j).getHeight() != this.childHeights.get(i)) {
                this.childHeights.put(i, getChildAt(j).getHeight());
            }
        }
        View firstVisibleView = getChildAt(0);
        if (firstVisibleView == null) {
            return;
        }

        // Moving forward adds the old first row's height plus the heights of rows jumped over. For
        // example, going from 2 to 5 with firstChildHeight 100 and rows 3 and 4 cached at 80 and
        // 90 adds 270. Uncached rows are assumed to be as tall as the new first row.
        if (this.prevFirstVisible < firstVisibleItem) {
            int skippedChildHeight = 0;
            if (firstVisibleItem - this.prevFirstVisible != 1) {
                for (int j = firstVisibleItem - 1; j > this.prevFirstVisible; j--) {
                    if (this.childHeights.indexOfKey(j) > 0) {
                        skippedChildHeight += this.childHeights.get(j);
                    } else {
                        skippedChildHeight += firstVisibleView.getHeight();
                    }
                }
            }
            this.totalScrollOffset += (this.firstChildHeight + skippedChildHeight);
            this.firstChildHeight = firstVisibleView.getHeight();
        } else if (firstVisibleItem < this.prevFirstVisible) {
            int skippedChildHeight = 0;
            if (this.prevFirstVisible - firstVisibleItem != 1) {
                for (int j = this.prevFirstVisible - 1; j > firstVisibleItem; j--) {
                    if (this.childHeights.indexOfKey(j) > 0) {
                        skippedChildHeight += this.childHeights.get(j);
                    } else {
                        skippedChildHeight += firstVisibleView.getHeight();
                    }
                }
            }
            this.totalScrollOffset -= (firstVisibleView.getHeight() + skippedChildHeight);
            this.firstChildHeight = firstVisibleView.getHeight();
        } else if (firstVisibleItem == 0) {
            this.firstChildHeight = firstVisibleView.getHeight();
        }
        // Replaces the unmeasured value -1 so the offset never gains a negative row height.
        if (this.firstChildHeight < 0) {
            this.firstChildHeight = 0;
        }
        // The first row's top is 0 or negative when it is partly scrolled off; for example, an
        // offset of 270 and a top of -30 give 300.
        currentScrollY = totalScrollOffset - firstVisibleView.getTop();


        this.prevFirstVisible = firstVisibleItem;
        // firstScroll is reported as true only on the first dispatch after a down event.
        callbacks.onScrollChanged(currentScrollY, firstScroll, dragging);
        if (firstScroll) {
            firstScroll = false;
        }

        // A growing scroll Y means content moving up (UP), a shrinking one means DOWN, and no
        // change means STOP.
        if (previousScrollY < currentScrollY) {
            this.scrollState = ScrollState.UP;
        } else if (currentScrollY < previousScrollY) {

            this.scrollState = ScrollState.DOWN;
        } else {
            this.scrollState = ScrollState.STOP;
        }

        previousScrollY = currentScrollY;
    }

    /**
     * Parcelable carrier for the scroll estimate; writeToParcel and the Parcel constructor must
     * read and write the fields in the same order.
     */
    static class SavedState extends BaseSavedState {

        int prevFirstVisible;
        /**
         * Defaults to -1 to match the view's unmeasured value.
         */
        int firstChildHeight = -1;
        int totalScrollOffset;
        int previousScrollY;
        int currentScrollY;
        SparseIntArray childHeights;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads five ints, then a pair count, then that many position and height pairs.
         */
        private SavedState(Parcel in) {
            super(in);

            prevFirstVisible = in.readInt();
            firstChildHeight = in.readInt();
            totalScrollOffset = in.readInt();
            previousScrollY = in.readInt();
            currentScrollY = in.readInt();

            childHeights = new SparseIntArray();
            int size = in.readInt();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    int childId = in.readInt();
                    int childHeight = in.readInt();
                    childHeights.put(childId, childHeight);
                }
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(prevFirstVisible);
            dest.writeInt(firstChildHeight);
            dest.writeInt(totalScrollOffset);
            dest.writeInt(previousScrollY);
            dest.writeInt(currentScrollY);

         /* Manually serialize SparseIntArray childHeights as key/value pairs
          */
            int size = childHeights == null ? 0 : childHeights.size();
            // A null map is written with a count of 0, which the reader turns into an empty map.
            dest.writeInt(size);
            if (size > 0) {

                for (int i = 0; i < size; i++) {
                    dest.writeInt(childHeights.keyAt(i));
                    dest.writeInt(childHeights.valueAt(i));
                }
            }
        }

        /**
         * Required by Parcelable to rebuild SavedState from a Parcel.
         */
        public static final Creator<ObservableExpandableListView.SavedState> CREATOR = new Creator<ObservableExpandableListView.SavedState>() {
            @Override
            public ObservableExpandableListView.SavedState createFromParcel(Parcel in) {
                return new ObservableExpandableListView.SavedState(in);
            }

            @Override
            public ObservableExpandableListView.SavedState[] newArray(int size) {
                return new ObservableExpandableListView.SavedState[size];
            }
        };
    }
}
