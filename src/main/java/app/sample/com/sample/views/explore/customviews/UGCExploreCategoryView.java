/*
 * Inflates the category section layout into itself and fills it with one tappable row per category
 * item. Every constructor runs initViews, so container and categoryParent are set before setupView
 * is called. setupView then inflates an item view for each category, loads its thumbnail and
 * title, and attaches a CategoryClickListener that opens that category's deep link.
 */
package app.sample.com.sample.views.explore.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeza.R;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.dhutil.model.entity.appsection.ZeroSearchResponse;
import com.ralnofen.sdk.network.image.ImageLoader;

import java.util.ArrayList;
import java.util.Set;

public class UGCExploreCategoryView extends RelativeLayout {
    private RelativeLayout container;
    private LinearLayout categoryParent;

    public UGCExploreCategoryView(Context context) {
        super(context);
        initViews();
    }

    public UGCExploreCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UGCExploreCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns the root passed in, so container is this view
        // itself and the lookup below searches the inflated children.
        container = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.ugc_explore_category, this, true);
        categoryParent = (LinearLayout) container.findViewById(R.id.ll_category_parent);
    }

    public void setupView(Set<ZeroSearchResponse.ZeroSearchItemInfo> categoryList) {
        // A null or empty set leaves the view untouched, including its current visibility.
        if (!AndroidUtils.isNullOrEmpty(categoryList)) {
            container.setVisibility(VISIBLE);
            // The set is copied into a list so items can be read by index; their order follows the
            // set's iteration order.
            ArrayList<ZeroSearchResponse.ZeroSearchItemInfo>
                    categories = new ArrayList<>();
            categories.addAll(categoryList);
            for (int index = 0; index < categories.size(); index++) {
                final ZeroSearchResponse.ZeroSearchItemInfo
                        category = categories.get(index);
                View categoryView = getCategoryView();
                categoryView.setVisibility(VISIBLE);
                ImageView categoryThumbnail = (ImageView) categoryView.findViewById(R.id.iv_categoryImage);
                ImageLoader.load(category.getThumbnailUrl()).into(categoryThumbnail);
                TextView title = (TextView) categoryView.findViewById(R.id.categorytitle);
                title.setText(category.getTitle());
                categoryParent.addView(categoryView);
                categoryView.setOnClickListener(CategoryClickListener.create(category));
            }
        }
    }

    private View getCategoryView() {
        // The item is inflated with no parent, so it has no layout params until addView gives it
        // default ones from categoryParent.
        return View.inflate(getContext(), R.layout.ugc_explore_category_item, null);
    }
}
