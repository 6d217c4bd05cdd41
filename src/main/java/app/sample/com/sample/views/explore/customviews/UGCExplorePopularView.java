/*
 * Displays popular items as a three-column grid in a RecyclerView. The constructors inflate the
 * layout and look up the recycler. setupView then gives the recycler a ZeroSearchAdapter over the
 * item set and a GridLayoutManager with a span count of 3.
 */
package app.sample.com.sample.views.explore.customviews;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.sample.com.sample.views.explore.a.ZeroSearchAdapter;

import com.mimeza.R;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.dhutil.model.entity.appsection.ZeroSearchResponse;

import java.util.Set;

public class UGCExplorePopularView extends RelativeLayout {
    private RelativeLayout container;
    private RecyclerView recyclerView;

    public UGCExplorePopularView(Context context) {
        super(context);
        initViews();
    }

    public UGCExplorePopularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UGCExplorePopularView(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Because attachToRoot is true, inflate returns this view, so container is the view
        // itself.
        container = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.ugc_explore_popular, this, true);
        recyclerView = (RecyclerView) container.findViewById(R.id.popularRecyclerView);
    }

    /**
     * Initialize view
     * @param popularAssetList list of popular assets
     */
    public void setupView(Set<ZeroSearchResponse.ZeroSearchItemInfo> popularAssetList) {
        // On a null or empty set nothing changes: no adapter is set, and the recycler keeps
        // whatever it had.
        if (!AndroidUtils.isNullOrEmpty(popularAssetList)) {
            // Fixed size tells the RecyclerView that its own size does not depend on adapter
            // contents, so it can skip a relayout when items change.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(new ZeroSearchAdapter(popularAssetList));
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }
    }


}
