/*
 * Gives every row the same side and bottom spacing, and top spacing to the first row only. Two
 * neighbouring rows are therefore separated by one spacing, not two, which matches the outer
 * margin.
 */
package app.sample.com.sample.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnofen.common.helper.common.AndroidUtils;

/**
 * Even spacing around the rows of a single-column list, such as the followers and following
 * lists. The spacing is given in dp: every row is spaced from the sides and from the row below it,
 * and the first row from the top as well.
 */
public class GridSpacingDecoration2 extends RecyclerView.ItemDecoration {

    private final int spacing;

    /**
     * @param context   context whose display metrics turn the dp value into pixels
     * @param spacingDp space in dp
     */
    public GridSpacingDecoration2(Context context, int spacingDp) {
        // The value is converted to pixels once, here, with the given context's display metrics.
        this.spacing = AndroidUtils.dpToPx(spacingDp, context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // An item with no adapter position keeps its offsets untouched.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.left = spacing;
        outRect.right = spacing;
        // Later rows take their top gap from the bottom offset of the row above.
        outRect.top = position == 0 ? spacing : 0;
        outRect.bottom = spacing;
    }
}
