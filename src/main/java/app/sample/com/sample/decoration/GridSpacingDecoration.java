/*
 * Splits the spacing between each cell's left and right offsets by column, so every cell gives up
 * the same width, then adds top and bottom offsets by row.
 */
package app.sample.com.sample.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Even spacing between the cells of a grid with spanCount columns. With includeEdge the outer
 * edges get the same spacing as the gaps between cells; without it only the gaps are spaced.
 * Full-span items (banners) get the outer spacing on both sides.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    /**
     * @param spanCount   number of columns
     * @param spacing     space in pixels
     * @param includeEdge whether the outer edges are spaced too
     */
    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A row with no adapter position, such as one being removed, keeps its offsets unchanged,
        // and so does a grid without columns, which would divide by zero below.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) {
            return;
        }
        // The column is first guessed from adapter order; a staggered grid may put the item in
        // another column, so a known span index overrides the guess.
        int column = position % spanCount;
        boolean fullSpan = false;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            fullSpan = params.isFullSpan();
            // A negative span index means none is assigned yet, so the guess stays.
            column = params.getSpanIndex() < 0 ? column : params.getSpanIndex() % spanCount;
        } else if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            column = params.getSpanIndex() < 0 ? column : params.getSpanIndex() % spanCount;
        }

        if (fullSpan) {
            outRect.left = includeEdge ? spacing : 0;
            outRect.right = includeEdge ? spacing : 0;
        } else if (includeEdge) {
            // For 3 columns and 30 px, column 0 gets 30 and 10, column 1 gets 20 and 20, and
            // column 2 gets 10 and 30, so the edges and gaps are all 30. Integer division rounds
            // when spacing is not a multiple of spanCount.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            // The same example without edges gives 0 and 20, 10 and 10, then 20 and 0, so the gaps
            // are 30 and the outer edges 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
        // Rows: with the edge included the first row is spaced from the top; every item is spaced
        // from the one below it.
        if (includeEdge && position < spanCount) {
            outRect.top = spacing;
        } else if (!includeEdge && position >= spanCount) {
            outRect.top = spacing;
        }
        if (includeEdge) {
            outRect.bottom = spacing;
        }
    }
}
