/*
 * Spaces language-grid cells so each gap is one margin wide: every cell gets right and bottom
 * margins, while only the first row adds a top margin and only the first column adds a left
 * margin.
 */
package app.sample.com.sample.views.onboard.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeza.R;
import com.ralnofen.common.helper.common.AndroidUtils;

/**
 * language grid recyclerview itemdecoration implementation
 */
public class LanguageGridItemDecoration extends RecyclerView.ItemDecoration {

    private int margin;
    private int columnCount;

    public LanguageGridItemDecoration() {
        margin = AndroidUtils.getDimensionPixelSize(R.dimen.onboard_lang_margin);
        columnCount = AndroidUtils.getInteger(R.integer.onboard_lang_column_count);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemIndex = parent.getChildAdapterPosition(view);
        // With 3 columns, position 7 gives row 2 and column 1, so only the right and bottom
        // margins are set.
        int curRow = itemIndex / columnCount;
        int curCol = itemIndex % columnCount;

        if (curRow == 0) {
            outRect.top = margin;
        }
        if (curCol == 0) {
            outRect.left = margin;
        }
        outRect.right = margin;
        outRect.bottom = margin;
    }
}
