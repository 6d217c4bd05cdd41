/*
 * Click handler for an explore category tile. It keeps the category item it was built with and, on
 * click, opens a search result screen from that item's deep link. Instances come only from the
 * static create method, which UGCExploreCategoryView calls for each category row it renders.
 */
package app.sample.com.sample.views.explore.customviews;

import android.view.View;

import com.zalvefen.analytics.MimezaReferrer;
import com.zalvefen.helpers.IntentFactory;
import com.zalvefen.model.entity.PageType;
import com.ralnofen.analytics.referrer.PageReferrer;
import com.ralnofen.common.helper.common.AndroidUtils;
import com.ralnofen.dhutil.model.entity.appsection.ZeroSearchResponse;

/**
 * View Click listener for categories
 */

final class CategoryClickListener implements View.OnClickListener {

    private final ZeroSearchResponse.ZeroSearchItemInfo item;

    private CategoryClickListener(ZeroSearchResponse.ZeroSearchItemInfo item) {
        this.item = item;
    }

    public static View.OnClickListener create(ZeroSearchResponse.ZeroSearchItemInfo item) {
        return new CategoryClickListener(item);
    }

    @Override
    public void onClick(View view) {
        // A missing or empty deep link makes the tap do nothing, so tiles without a link stay
        // inert.
        if (!AndroidUtils.isEmpty(item.getDeepLinkUrl())) {
            view.getContext().startActivity(
                    IntentFactory.searchResultWithDeeplinkIntent(item.getDeepLinkUrl(),
                    item.getTitle(),
                    new PageReferrer(MimezaReferrer.EXPLORE),PageType.CATEGORY.getPageType()));
        }
    }
}
